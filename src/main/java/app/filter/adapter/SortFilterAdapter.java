/*
 * Shows one title row per string resource id in titles, inflated from sort_filter_title, with no
 * click handling. Callers fill titles directly, because this class has no add method that
 * refreshes the section.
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

public class SortFilterAdapter extends SectionBinder<RecyclerView.ViewHolder> {

    public List<Integer> titles = new ArrayList<>();

    public SortFilterAdapter(RenderContext context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each entry is a string resource id, passed to setText(int), which looks up the text.
        int title = titles.get(position);
        ((SortFilterViewHolder) holder).titleText.setText(title);
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new SortFilterViewHolder(parent);
    }

    public static class SortFilterViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once when the holder is created and reused on every rebind.
         */
        public final TextView titleText = (TextView) itemView.findViewById(R.id.sort_filter_title);

        public SortFilterViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.sort_filter_title, parent, false));
        }

    }
}
