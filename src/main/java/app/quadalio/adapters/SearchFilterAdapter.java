/*
 * Builds a fixed list of suggestions once, in the constructor, by querying the local database
 * synchronously. It takes up to five grapes and five countries with the most wines, plus the first
 * five wine styles in the query's order: at most fifteen rows, grapes first. Each row holds a kind
 * and a name, and a tap hands both to the listener.
 */
package app.quadalio.adapters;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseHelper;
import app.ui.listeners.SearchAllFilterListener;

import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.CountryDao;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.GrapeDao;
import com.soltator.databasemanager.vivinomodels.WineStyle;

import java.util.ArrayList;
import java.util.List;

/** Suggestions before any text is typed: the most common grapes and countries and some regional styles. */
public class SearchFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final SearchAllFilterListener listener;
    /**
     * Each entry holds the kind ("grape", "style" or "country") at index 0 and the shown name at
     * index 1.
     */
    public final List<String[]> suggestions = new ArrayList<>();

    public SearchFilterAdapter(SearchAllFilterListener listener) {
        this.listener = listener;
        for (Grape grape : DatabaseHelper.getGrapeDao().queryBuilder().orderDesc(GrapeDao.Properties.Wines_count).limit(5).list()) {
            suggestions.add(new String[] {"grape", grape.getName()});
        }
        for (WineStyle style : DatabaseHelper.getWineStyleDao().queryBuilder().limit(5).list()) {
            suggestions.add(new String[] {"style", style.getName()});
        }
        for (Country country : DatabaseHelper.getCountryDao().queryBuilder().orderDesc(CountryDao.Properties.Wines_count).limit(5).list()) {
            suggestions.add(new String[] {"country", country.getName()});
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        // setPadding takes pixels, so these offsets do not scale with screen density.
        row.setPadding(24, 16, 24, 16);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the bare
        // TextView; every row uses this one view type.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String[] suggestion = suggestions.get(position);
        ((TextView) holder.itemView).setText(suggestion[1]);
        holder.itemView.setOnClickListener(v -> listener.onFilterChanged(suggestion[0], suggestion[1]));
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }
}
