/*
 * Shows each ListItem as a padded TextView row with its vintage's name, the vintage as the row's
 * tag and the item's listener on tap. While loadingState is set, one extra row after the last item
 * shows the loading text. setItems and addItems both clear that flag, so the footer goes once a
 * page arrives, and each flag change redraws the whole list.
 */
package app.quadalio.search;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.search.items.ListItem;

import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

/** Search results, a row each, and a "loading" row below them while the next page loads. */
public class SearchResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public class LoadingState {
        public boolean loading;

        public void setLoading(boolean loading) {
            this.loading = loading;
            notifyDataSetChanged();
        }
    }

    public final List<ListItem> items = new ArrayList<>();
    public final LoadingState loadingState = new LoadingState();

    public SearchResultsAdapter(List<ListItem> items) {
        this.items.addAll(items);
    }

    public void setItems(List<ListItem> items) {
        this.items.clear();
        addItems(items);
    }

    public void addItems(List<ListItem> items) {
        this.items.addAll(items);
        loadingState.setLoading(false);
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
        // This position exists only when getItemCount added the footer; the listener is cleared
        // because the view may be recycled from a result row.
        if (position == items.size()) {
            row.setText(R.string.search_loading);
            row.setOnClickListener(null);
            return;
        }
        ListItem item = items.get(position);
        row.setText(describe(item));
        row.setTag(item.vintage);
        row.setOnClickListener(item.listener);
    }

    /** What a row shows of a result. */
    public CharSequence describe(ListItem item) {
        return item.vintage.getName();
    }

    @Override
    public int getItemCount() {
        // E.g. 20 items while loading gives 21 rows, the last being the footer.
        return items.size() + (loadingState.loading ? 1 : 0);
    }
}
