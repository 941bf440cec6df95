/*
 * Continue button of the filter confirmation dialog. It applies the stored item at its list
 * position through the adapter's selectItem, then records a Continue event under the same tracking
 * event that FilterCancelClickListener uses for Cancel.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import app.quadalio.analytics.AnalyticsEvents.TrackingEvent;

import com.soltator.CoreApplication;
import com.soltator.activities.FilterSelectActivity;
import com.soltator.fragments.FilterTypeFragment;

import java.io.Serializable;

public final class FilterOptionClickListener implements DialogInterface.OnClickListener {
    public final FilterTypeFragment.FilterAdapter group;
    public final FilterSelectActivity.FilterItem item;
    /**
     * Index of the item's row in the adapter, fixed when the listener is created.
     */
    public final int position;

    public FilterOptionClickListener(final FilterTypeFragment.FilterAdapter group, final int position, final FilterSelectActivity.FilterItem item) {
        this.group = group;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        final FilterTypeFragment.FilterAdapter group = this.group;
        final int position = this.position;
        final FilterSelectActivity.FilterItem item = this.item;
        // Selection runs before tracking, so the event is sent only after the filter change has
        // been applied.
        group.selectItem(position, item, group.fragment.filterType);
        final TrackingEvent event = TrackingEvent.FULL_FILTERS_LIST_BUTTON_ZERO_MODAL;
        final Serializable[] serializables = {"Event type", "Continue", "Filter", group.fragment.filterType.name, "Value", item.label};
        CoreApplication.instance.trackEvent(event, serializables);
    }
}
