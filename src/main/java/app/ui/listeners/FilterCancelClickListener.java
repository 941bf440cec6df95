/*
 * Cancel button of the filter confirmation dialog. It dismisses the dialog and records the choice
 * as a Cancel event, with the filter type's name and the item's label. FilterOptionClickListener
 * sends the same tracking event, marked Continue.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import app.quadalio.analytics.AnalyticsEvents.TrackingEvent;

import com.soltator.CoreApplication;
import com.soltator.activities.FilterSelectActivity;
import com.soltator.fragments.FilterTypeFragment;

import java.io.Serializable;
import java.util.Objects;

public final class FilterCancelClickListener implements DialogInterface.OnClickListener {
    public final FilterTypeFragment.FilterAdapter group;
    public final FilterSelectActivity.FilterItem item;

    public FilterCancelClickListener(final FilterTypeFragment.FilterAdapter group, final FilterSelectActivity.FilterItem item) {
        this.group = group;
        this.item = item;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        final FilterTypeFragment.FilterAdapter group = this.group;
        final FilterSelectActivity.FilterItem item = this.item;
        // A null adapter fails here, before the dialog is dismissed or anything is tracked.
        Objects.requireNonNull(group);
        dialogInterface.dismiss();
        final TrackingEvent event = TrackingEvent.FULL_FILTERS_LIST_BUTTON_ZERO_MODAL;
        final Serializable[] serializables = {"Event type", "Cancel", "Filter", group.fragment.filterType.name, "Value", item.label};
        CoreApplication.instance.trackEvent(event, serializables);
    }
}
