/*
 * Shows a header about the grape, regional style or country from the search, followed by its wines
 * as plain text rows. The constructor picks the header text once. onBindViewHolder puts it in
 * position 0 and fills positions 1..n from the vintage list. Tapping a wine row launches the wine
 * details for that vintage.
 */
package app.quadalio.adapters;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.common.WineDetailsLauncher;

import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.restmanager.jsonModels.GrapeDeepdive;

import java.util.List;

/** The wines of a grape, regional style or country the search text named: a header about it, then the wines. */
public class FilteredQuadalioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final AppCompatActivity activity;
    public final List<Vintage> vintages;
    public final String header;

    public FilteredQuadalioAdapter(AppCompatActivity activity, FragmentManager fragmentManager, List<Vintage> vintages, Grape grape,
            WineStyle style, Country country, Merchant merchant, GrapeDeepdive deepdive) {
        this.activity = activity;
        this.vintages = vintages;
        // A grape takes precedence over a style, and a style over a country. When none is given,
        // the name is the empty string.
        String name = grape != null ? grape.getName() : style != null ? style.getName() : country != null ? country.getName() : "";
        // When a deepdive description exists it goes on a new line under the name, and otherwise
        // the header is the name alone.
        this.header = deepdive != null && deepdive.description != null ? name + "\n" + deepdive.description : name;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        // TextView.setPadding takes pixels, so the spacing does not scale with screen density.
        row.setPadding(24, 16, 24, 16);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(position == 0 ? header : vintages.get(position - 1).getName());
        // The header row gets a null listener because holders are recycled. Without it, a holder
        // that last showed a wine would keep opening that wine from the header.
        holder.itemView.setOnClickListener(position == 0 ? null : v -> new WineDetailsLauncher(activity, vintages.get(position - 1).getId(), null).launch());
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty vintage list still shows the header.
        return vintages.size() + 1;
    }
}
