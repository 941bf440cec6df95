/*
 * Lists the sort orders in enum order as checkable rows, with the chosen one checked. A tap
 * records the order as selected, redraws the rows and has the FilterScreen publish its result
 * again, so the new sort is returned even if nothing else is tapped. While showAll is false only
 * the first three orders are shown, and FilterScreen then adds a "show all" row for SORT.
 */
package app.filter.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.account.auth.SortOrder;
import app.recycler.binder.SectionBinder;
import app.recycler.composite.RenderContext;

import com.soltator.views.WhitneyCheckedTextView;

import java.util.Arrays;
import java.util.List;

import soltator.web.app.R;

/** The sort orders of a wine list, the chosen one checked. It shows three until showAll is set. */
public class SortOptionsAdapter extends SectionBinder<RecyclerView.ViewHolder> {
    public final List<SortOrder> options = Arrays.asList(SortOrder.values());
    /**
     * Starts true when nothing would be hidden. For example, five orders give false and three
     * rows, while three orders give true.
     */
    public boolean showAll = options.size() <= 3;
    public final FilterScreen screen;
    public SortOrder selected;

    public SortOptionsAdapter(RenderContext context, FilterScreen screen, SortOrder selected) {
        super(context);
        this.screen = screen;
        // With no sort passed, LATEST_WINES is checked, so the screen's result always carries a
        // sort.
        this.selected = selected == null ? SortOrder.LATEST_WINES : selected;
    }

    @Override
    public int getItemCount() {
        return showAll ? options.size() : Math.min(3, options.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sort_option_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SortOrder option = options.get(position);
        WhitneyCheckedTextView view = (WhitneyCheckedTextView) holder.itemView;
        // The label is picked by ordinal, so the string array must list the names in the enum's
        // order.
        view.setText(view.getResources().getStringArray(R.array.wine_list_sort_orders)[option.ordinal()]);
        view.setChecked(option == selected);
        view.setOnClickListener(v -> {
            selected = option;
            // Every row is redrawn so the previously checked row loses its check.
            notifyDataSetChanged();
            screen.publishResult();
        });
    }
}
