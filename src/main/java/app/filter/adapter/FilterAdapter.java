/*
 * Base for filter sections that show a list of FilterItem rows, capped at three until expanded,
 * and let the user pick at most one of them. addItems appends data and decides whether the section
 * starts collapsed, getItemCount applies the three-row cap, and setShowAll expands it through the
 * render context. The inner row holder shares selectedPosition with the adapter. Checking a row
 * records its position, refreshes the previously checked row and tells the listener, cast to
 * FilterScreen, which category and item were picked.
 */
package app.filter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.account.auth.SearchCategory;
import app.core.model.FilterItem;
import app.recycler.composite.RenderContext;
import app.recycler.binder.SectionBinder;

import com.soltator.CoreApplication;
import com.soltator.views.WhitneyCheckedTextView;
import com.soltator.views.WhitneyTextView;

import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

public abstract class FilterAdapter extends SectionBinder<RecyclerView.ViewHolder> {
    public static final String TAG = FilterAdapter.class.getSimpleName();
    /**
     * When false and there are more than three items, only the first three rows are counted.
     */
    public boolean showAll = true;
    public boolean hasItems = true;
    public List<FilterItem> items = new ArrayList<>();
    public int itemCount;
    /**
     * Position of the checked row, or null when no row is checked; shared by all rows of this
     * adapter.
     */
    public Integer selectedPosition;
    public FilterSelectionListener listener;
    public String filterKey;

    public FilterAdapter(RenderContext context, FilterSelectionListener listener, String filterKey) {
        super(context);
        this.listener = listener;
        this.filterKey = filterKey;
    }

    @Override
    public int getItemCount() {
        // Example: with 5 items and showAll false the section reports 3 rows; with showAll true,
        // or with 3 or fewer items, it reports items.size().
        return (items.size() > 3 && !showAll ? 3 : items.size());
    }

    public void addItems(List<FilterItem> items) {
        this.items.addAll(items);
        // Recomputed from the whole list after appending. A list of up to three items is shown in
        // full and a longer one starts collapsed to three rows, even if the section had been
        // expanded before.
        showAll = this.items.size() <= 3;
        hasItems = this.items.size() > 0;

        notifyDataSetChanged();
    }

    public void setShowAll(boolean newShowAll) {
        showAll = newShowAll;
        // For 7 items this marks position 3 as changed and announces 3 rows inserted starting at
        // position 4.
        int all = this.items.size() - 4;
        notifyItemChanged(3);
        renderContext.notifyItemRangeInserted(this, 4, all);
    }

    public interface FilterSelectionListener {
    }

    /**
     * Shared row holder for the concrete filter adapters, inflated from filter_item; category is
     * the value handed to the listener when this row is selected.
     */
    public abstract class FilterItemViewHolder<T extends SearchCategory> extends RecyclerView.ViewHolder {
        public final ImageView iconView = (ImageView) itemView.findViewById(R.id.imgView);
        public final WhitneyTextView countText = (WhitneyTextView) itemView.findViewById(R.id.no_of_items_TextView);
        public final WhitneyCheckedTextView checkBox = (WhitneyCheckedTextView) itemView.findViewById(R.id.checked_mark);
        public final WhitneyTextView nameText = (WhitneyTextView) itemView.findViewById(R.id.item_name_TextView);
        public final WhitneyTextView collectionCountText = (WhitneyTextView) itemView.findViewById(R.id.my_collection_count_TextView);
        public final ImageView collectionIcon = (ImageView) itemView.findViewById(R.id.my_collection_ImageView);
        public Context context = CoreApplication.instance.getApplicationContext();

        public final T category;

        public FilterItemViewHolder(ViewGroup parent, T category) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_item, parent, false));
            this.category = category;
        }

        final FilterAdapter outerAdapter() {
            return FilterAdapter.this;
        }

        public void bind(FilterItem item, int position) {
            checkBox.setChecked(selectedPosition != null && selectedPosition.equals(position));

            // Collection views are switched on when the key equals the my_cellar string, ignoring
            // case; subclasses then fill in the name, count and icon.
            if (filterKey.equalsIgnoreCase(context.getString(R.string.my_cellar))) {
                collectionCountText.setVisibility(View.VISIBLE);
                collectionIcon.setVisibility(View.VISIBLE);
                collectionCountText.setText(String.valueOf(item.myCollectionCount));
            }

            // The listener captures position as it was at bind time, and that is the value it
            // stores in selectedPosition.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                        selectedPosition = null;
                        ((FilterScreen) listener).onFilterSelected(null, null);
                    } else {
                        // Checking a new row stores its position and notifies the old one so it
                        // rebinds unchecked; with row 1 checked and row 4 clicked, row 1 is
                        // notified.
                        checkBox.setChecked(true);
                        Integer tmp = selectedPosition;
                        selectedPosition = position;
                        if (tmp != null) {
                            notifyItemChanged(tmp);
                        }
                        ((FilterScreen) outerAdapter().listener).onFilterSelected(category, item);
                    }
                }
            });
        }
    }
}
