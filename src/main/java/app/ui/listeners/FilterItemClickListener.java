/*
 * Click handler for a year row in a filter list. It turns the tapped row into the adapter's
 * selected year.
 */
package app.ui.listeners;

import android.view.View;

import com.soltator.fragments.FilterSpecialFragment;

import java.util.Objects;

public final class FilterItemClickListener implements View.OnClickListener {
    public final FilterSpecialFragment.YearAdapter holder;
    public final FilterSpecialFragment.YearViewHolder viewHolder;

    public FilterItemClickListener(FilterSpecialFragment.YearAdapter holder, FilterSpecialFragment.YearViewHolder viewHolder) {
        this.holder = holder;
        this.viewHolder = viewHolder;
    }

    public final void onClick(View view) {
        FilterSpecialFragment.YearAdapter adapter = this.holder;
        FilterSpecialFragment.YearViewHolder yearViewHolder = this.viewHolder;
        Objects.requireNonNull(adapter);
        // Row 0 is an extra leading row, so row n maps to years index n-1. For example, tapping
        // row 3 selects years.get(2).
        int position = yearViewHolder.getAdapterPosition();
        // The first row clears the selected year
        if (position == 0) {
            adapter.setSelectedYear(null);
        } else {
            adapter.setSelectedYear(adapter.years.get(position - 1).intValue());
        }

    }
}
