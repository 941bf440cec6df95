/*
 * Lists TasteItem rows in item_taste views, each with a name and a plural count of ratings. The
 * static show() is how the tab and show-all listeners fill the card. It gives the holder's
 * RecyclerView a layout manager on first use, then swaps in a new adapter over all the items or
 * only the first three.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.data.taste.TasteItem;

import java.util.List;

import soltator.web.app.R;

/** The rows of the taste profile's chosen tab: each name with its number of ratings. */
public class TasteItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<TasteItem> items;

    public TasteItemAdapter(List<TasteItem> items) {
        this.items = items;
    }

    /** Shows the tab's items in the card, the first three unless all are asked for. */
    public static void show(TasteProfileAdapter.TasteProfileViewHolder holder, List<TasteItem> items, boolean all) {
        // Set once per RecyclerView; later calls keep the first layout manager.
        if (holder.recyclerView.getLayoutManager() == null) {
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
        }
        // A null list shows no rows. With 5 items and all false, subList(0, 3) shows items 0 to 2;
        // with 3 or fewer the list is used whole.
        holder.recyclerView.setAdapter(new TasteItemAdapter(items == null ? java.util.Collections.emptyList()
                : all || items.size() <= 3 ? items : items.subList(0, 3)));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_taste, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Views are looked up on each bind because the holder keeps no references. The count both
        // picks the plural form and fills its placeholder.
        TasteItem item = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.name)).setText(item.name);
        ((TextView) holder.itemView.findViewById(R.id.count)).setText(holder.itemView.getResources()
                .getQuantityString(R.plurals.taste_ratings, item.count, item.count));
    }
}
