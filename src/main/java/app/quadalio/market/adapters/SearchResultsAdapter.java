/*
 * createItems reads the database once into a static cache, which every adapter built from it
 * shares. The constructor keeps that list to search and, at first, as the rows shown. The filter
 * searches off the main thread and publishes a new row list on it. Rows show a like or dislike
 * from signalStates, filled by setPreferences or applySignal, and a tap reports the item to the
 * listener.
 */
package app.quadalio.market.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;

import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseHelper;
import app.quadalio.data.adapters.TasteProfileAdapter.ViewHolder;
import app.quadalio.taste.search.PreferenceExplainerConfig;

import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.GrapeDao;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.RegionDao;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.databasemanager.vivinomodels.UserWinePreference;
import com.soltator.databasemanager.vivinomodels.WinePreferenceGroup;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyleDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import soltator.web.app.R;

/**
 * The styles, regions and grapes of the local database, in that order, filtered by name. A row the
 * user signalled shows it: liked or disliked (signalStates, keyed by type name and id).
 */
public class SearchResultsAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Called with the row's type, id and name, and TypeOf.DECLARED.
     */
    public interface ItemSelectionListener {
        void onSearchItemSelected(PreferenceExplainerConfig type, long typeId, TypeOf typeOf, String name);
    }

    public static class Item {
        public final PreferenceExplainerConfig type;
        public final long id;
        public final String name;

        public Item(PreferenceExplainerConfig type, long id, String name) {
            this.type = type;
            this.id = id;
            this.name = name;
        }
    }

    /** The items read last; cleared to read them again. */
    public static List<Item> cache;

    /**
     * Never narrowed, so widening the query again brings the dropped rows back.
     */
    public final List<Item> allItems;
    /**
     * The rows shown; each published filter result replaces it.
     */
    public List<Item> items;
    public final ItemSelectionListener listener;
    /**
     * The key is the type's enum name followed by the id, e.g. STYLE and 12 give "STYLE12". True
     * means liked, false disliked, and no entry means no text.
     */
    public final Map<String, Boolean> signalStates = new HashMap<>();

    public final Filter searchFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence query) {
            List<Item> found = new ArrayList<>();
            // Locale.ROOT keeps the case mapping the same whatever the device language. Example:
            // "Pin" becomes "pin" and matches "Pinot Noir". An empty query keeps every item that
            // has a name; items with no name never match.
            String text = query.toString().toLowerCase(Locale.ROOT);
            for (Item item : allItems) {
                if (item.name != null && item.name.toLowerCase(Locale.ROOT).contains(text)) {
                    found.add(item);
                }
            }
            FilterResults results = new FilterResults();
            results.values = found;
            results.count = found.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence query, FilterResults results) {
            // Runs on the main thread and replaces only the shown rows; allItems is left as it
            // was.
            items = (List<Item>) results.values;
            notifyDataSetChanged();
        }
    };

    public SearchResultsAdapter(List<Item> items, ItemSelectionListener listener) {
        this.allItems = items;
        this.items = items;
        this.listener = listener;
    }

    public static List<Item> createItems() {
        // Only the first call reads the database; later calls return the same list object until
        // the cache is set to null.
        if (cache == null) {
            List<Item> items = new ArrayList<>();
            for (WineStyle style : DatabaseHelper.getWineStyleDao().queryBuilder().orderAsc(WineStyleDao.Properties.Name).list()) {
                items.add(new Item(PreferenceExplainerConfig.STYLE, style.getId(), style.getName()));
            }
            for (Region region : DatabaseHelper.getRegionDao().queryBuilder().orderAsc(RegionDao.Properties.Name).list()) {
                items.add(new Item(PreferenceExplainerConfig.REGION, region.getId(), region.getName()));
            }
            for (Grape grape : DatabaseHelper.getGrapeDao().queryBuilder().orderAsc(GrapeDao.Properties.Name).list()) {
                items.add(new Item(PreferenceExplainerConfig.GRAPE, grape.getId(), grape.getName()));
            }
            cache = items;
        }
        return cache;
    }

    /**
     * A position out of range, such as -1, gives null instead of throwing.
     */
    public Item getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /**
     * The key must use the same type name and id form that binding looks up, or the row shows no
     * mark.
     */
    public void applySignal(String key, boolean positive) {
        signalStates.put(key, positive);
        notifyDataSetChanged();
    }

    /** Marks the rows the user has a stored preference for. */
    public void setPreferences(List<UserWinePreference> preferences) {
        // Clears earlier signals so that a preference no longer stored loses its mark. Nothing is
        // redrawn here, so rows change only on the next bind or notify.
        signalStates.clear();
        for (UserWinePreference preference : preferences) {
            // Only the INTERESTED group counts as liked; every other group is stored as disliked.
            // The key matches a row only when the object type's name equals that row's type name.
            signalStates.put(preference.getObjectTypeId().name() + preference.getObjectId(),
                    WinePreferenceGroup.INTERESTED.equals(preference.getWinePreferenceGroup()));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_taste_profile, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Item item = items.get(position);
        Boolean signal = signalStates.get(item.type.name() + item.id);
        holder.name.setText(item.name);
        // Reuses the count view for the signal text, which is empty when there is no signal.
        holder.count.setText(signal == null ? "" : holder.itemView.getContext().getString(signal ? R.string.you_like_this : R.string.you_dislike_this));
        // Only an explicit false takes cork_bold; a like or no signal takes cash_bold.
        holder.count.setTextColor(holder.itemView.getContext().getColor(Boolean.FALSE.equals(signal) ? R.color.cork_bold : R.color.cash_bold));
        // Every tap reports the item as DECLARED.
        holder.itemView.setOnClickListener(v -> listener.onSearchItemSelected(item.type, item.id, TypeOf.DECLARED, item.name));
    }
}
