/*
 * Keeps the list of filter types whose sections are still collapsed and draws one show_all_filter
 * row per type, in list order. Binding attaches a ShowAllClickListener carrying the row's filter
 * type and the host. The listener casts the host to FilterScreen to expand that section and remove
 * the type from this list.
 */
package app.filter.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.composite.RenderContext;
import app.recycler.binder.SectionBinder;

import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

/**
 * Shows a "show all" row for each collapsed section of the {@link FilterScreen},
 * such as wine styles or countries, listed as {@link FilterScreen.FilterType}.
 */
public class ShowAllFilterAdapter extends SectionBinder<RecyclerView.ViewHolder> {
    public static final String TAG = ShowAllFilterAdapter.class.getSimpleName();
    /**
     * The row count equals the size of this list; ShowAllClickListener removes an entry when its
     * section is expanded.
     */
    public List<FilterScreen.FilterType> filters = new ArrayList<>();
    public final FilterHost callback;

    public ShowAllFilterAdapter(RenderContext context, FilterHost callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShowAllViewHolder placeHolder = (ShowAllViewHolder) holder;
        FilterScreen.FilterType filter = filters.get(position);
        // A new listener is set on each bind, so a recycled row reports the filter type of its
        // current position.
        placeHolder.placeholder.setOnClickListener(new ShowAllClickListener(placeHolder, callback, filter));
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ShowAllViewHolder(parent);
    }

    public static class ShowAllViewHolder extends RecyclerView.ViewHolder {

        public final LinearLayout placeholder;

        public ShowAllViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.show_all_filter, parent, false));

            // Clicks are attached to this inner layout, not to the whole row view.
            placeholder = (LinearLayout) itemView.findViewById(R.id.show_all_placeholder);
        }

    }

    /**
     * Marker type with no methods; the click listener casts the host to FilterScreen to reach its
     * adapters.
     */
    public interface FilterHost {
    }
}
