/*
 * Section that shows a header row followed by one row per stored search, and shows nothing while
 * there are no searches; the searches are filled from outside. The header text is the first title
 * in the panel's header list, so that list needs an entry before any search is added.
 */
package app.quadalio.explorer.sections;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.quadalio.explorer.adapter.RecentSearchListener;
import app.quadalio.explorer.adapter.SortFilterPanel;

import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.wineexplorer.fragments.WineExplorerFragment;

import java.util.ArrayList;
import java.util.List;

/** The user's last searches under their title, each run again by a tap. */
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
        return searches.isEmpty() ? 0 : 1 + searches.size();
    }

    @Override
    public void bind(TextView row, int position) {
        if (position == 0) {
            row.setText(panel.headers.titleIds.get(0));
            // Rows are recycled, so the header clears any click listener that a search row left on
            // the view.
            row.setOnClickListener(null);
            return;
        }
        // With three searches there are four rows: position 0 is the header and position 2 binds
        // searches[1].
        WineExplorerSearch search = searches.get(position - 1);
        WineExplorerFragment.showWineTypes(row, row, search);
        row.setOnClickListener(v -> listener.onSearchClicked(search));
    }
}
