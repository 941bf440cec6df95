/*
 * Lists vintage search results as plain text rows, with one extra row at the end while loading is
 * set. A tap hands the vintage id to the selection listener along with a callback, and that
 * callback passes the tapped vintage to the pick listener.
 */
package app.quadalio.corrections.ui;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.corrections.contracts.search.OnVintageSelectedListener;

import com.soltator.databasemanager.vivinomodels.Vintage;

import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

/** Vintages found for the text, a row each (and a "loading" row while a page loads); a tap picks one. */
public class VintageResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final OnVintageSelectedListener listener;
    public final PickListener pickListener;
    public List<Vintage> items = new ArrayList<>();
    public String query;
    public boolean hasLabelScan;
    public boolean loading;

    /** Told the picked vintage once it is stored. */
    public interface PickListener {
        void onPicked(Vintage vintage);
    }

    public VintageResultsAdapter(OnVintageSelectedListener listener, PickListener pickListener) {
        this.listener = listener;
        this.pickListener = pickListener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyDataSetChanged();
    }

    /**
     * Builds a new list from the rows already shown plus the new page, so each page is appended
     * after the earlier ones.
     */
    public void addItems(List<Vintage> items) {
        this.items = new ArrayList<>(this.items);
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setPadding(24, 16, 24, 16);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView row = (TextView) holder.itemView;
        // The row after the last vintage exists only while loading is set. Its click listener is
        // cleared because a recycled row may still hold a vintage's listener.
        if (position == items.size()) {
            row.setText(R.string.search_loading);
            row.setOnClickListener(null);
            return;
        }
        Vintage vintage = items.get(position);
        row.setText(vintage.getName());
        // hasLabelScan is passed as includeRating. The pick listener is reached only when the
        // selection listener runs the callback.
        row.setOnClickListener(v -> listener.onVintageSelected(fetched -> pickListener.onPicked(vintage), vintage.getId(), hasLabelScan));
    }

    @Override
    public int getItemCount() {
        // With three vintages and loading on, this returns four, and the fourth row is the loading
        // row.
        return items.size() + (loading ? 1 : 0);
    }
}
