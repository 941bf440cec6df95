/*
 * When tapped, smoothly scrolls the vintage details list to the item just past the details
 * section's target item.
 */
package app.activity.handlers;

import android.view.View;

import com.soltator.activities.VintageDetailsActivity;

import app.vintage.details.BaseRenderAdapter;
import app.recycler.merge.MergedAdapter;

public final class VintageDetailsScrollClick implements View.OnClickListener {

    public final VintageDetailsActivity activity;

    public VintageDetailsScrollClick(VintageDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Vertical axis (2), non-touch scroll (1).
        activity.recyclerView.startNestedScroll(2, 1);
        MergedAdapter mergedAdapter = activity.mergedAdapter;
        BaseRenderAdapter detailsAdapter = activity.detailsAdapter;
        // The details adapter's local target is mapped to a position in the merged list, then one
        // is added; for example, a global position of 5 scrolls to 6.
        int position = mergedAdapter.toGlobalPosition(detailsAdapter, detailsAdapter.getTargetPosition()) + 1;
        activity.recyclerView.smoothScrollToPosition(position);
    }
}
