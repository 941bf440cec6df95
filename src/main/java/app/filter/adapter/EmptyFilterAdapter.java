/*
 * Shows one row per string resource id in titles, each inflated from filter_empty_item and written
 * into its single text view. Titles are appended through addTitle, which refreshes the whole
 * section so the new row appears.
 */
package app.filter.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.composite.RenderContext;
import app.recycler.binder.SectionBinder;

import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

public class EmptyFilterAdapter extends SectionBinder<RecyclerView.ViewHolder> {

    /**
     * Holds string resource ids, not text; each becomes one row in insertion order, and a
     * duplicate id gives a duplicate row.
     */
    public List<Integer> titles = new ArrayList<>();

    public EmptyFilterAdapter(RenderContext context) {
        super(context);
    }

    public void addTitle(int stringId) {
        titles.add(stringId);

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The int is passed to setText(int), which resolves it as a string resource id.
        int title = titles.get(position);
        ((EmptyFilterViewHolder) holder).titleText.setText(title);
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new EmptyFilterViewHolder(parent);
    }

    public static class EmptyFilterViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleText = (TextView) itemView.findViewById(R.id.text_view_empty_filter);

        public EmptyFilterViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_empty_item, parent, false));
        }

    }
}
