/*
 * Handles a click on an expert row by toggling it as the single selected expert. It flips the
 * check mark, updates the adapter's selectedPosition, and reports to the listener, cast to
 * FilterScreen. The report is either null for a cleared selection or the item under the
 * expert-reviews category.
 */
package app.filter.adapter;

import android.view.View;

import app.account.auth.SearchCategory;
import app.core.model.FilterItem;

public class ExpertItemClickListener implements View.OnClickListener {
    public final ExpertFilterAdapter.ExpertViewHolder holder;
    public final FilterItem item;
    public final int position;

    public ExpertItemClickListener(ExpertFilterAdapter.ExpertViewHolder holder, FilterItem item, int position) {
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (holder.checkBox.isChecked()) {
            holder.checkBox.setChecked(false);
            holder.adapter.selectedPosition = null;
            ((FilterScreen) holder.adapter.listener).onFilterSelected(null, null);
        } else {
            holder.checkBox.setChecked(true);
            // The old position is kept so its row can be rebound and lose its check mark; with row
            // 2 selected and a click on row 5, row 2 is notified and redrawn unchecked.
            Integer tmp = holder.adapter.selectedPosition;
            holder.adapter.selectedPosition = position;
            if (tmp != null) {
                holder.adapter.notifyItemChanged(tmp);
            }
            ((FilterScreen) holder.adapter.listener).onFilterSelected(SearchCategory.CATEGORYTYPE_EXPERT_REVIEWS, item);
        }
    }
}
