package app.quadalio.explorer.sections;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.quadalio.explorer.adapter.RecentSearchListener;
import app.quadalio.explorer.adapter.SortFilterPanel;

import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.wineexplorer.fragments.WineExplorerFragment;

import java.util.ArrayList;
import java.util.List;

/** The user's last searches, each run again by a tap. */
public class RecentSearchSection extends Section {
    public final FragmentActivity activity;
    public final RecentSearchListener listener;
    public final List<WineExplorerSearch> searches = new ArrayList<>();

    public RecentSearchSection(SortFilterPanel panel, FragmentActivity activity, RecentSearchListener listener) {
        super(panel);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return searches.size();
    }

    @Override
    public void bind(TextView row, int position) {
        WineExplorerSearch search = searches.get(position);
        WineExplorerFragment.showWineTypes(row, row, search);
        row.setOnClickListener(v -> listener.onSearchClicked(search));
    }
}
