/*
 * Handles a tap on the profile's orders button. When the binder holds a user, it records an
 * analytics event with that user's purchase order count and opens OrderHistoryActivity from the
 * fragment. With no user the tap is ignored.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import app.quadalio.analytics.AnalyticsEvents.TrackingEvent;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.marketsection.activities.OrderHistoryActivity;

import java.io.Serializable;

public final class OrderHistoryClickListener implements View.OnClickListener {
    public final ProfileViewBinder.ListButtonsHolder holder;

    public OrderHistoryClickListener(final ProfileViewBinder.ListButtonsHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(final View view) {
        final ProfileViewBinder.ListButtonsHolder holder = this.holder;
        final User user = holder.parent.user;
        if (user != null) {
            final TrackingEvent event = TrackingEvent.PROFILE_BUTTON_LIST_ITEM;
            final Serializable[] serializables = {"List", "My orders", "Number of wines", user.getPurchase_order_count()};
            CoreApplication.instance.trackEvent(event, serializables);
            // Unlike the cellar button, this starts the activity straight from the fragment rather
            // than through ProfileViewBinder.launchActivity.
            holder.parent.fragment.startActivity(new Intent(holder.parent.fragment.getActivity(), OrderHistoryActivity.class));
        }
    }
}
