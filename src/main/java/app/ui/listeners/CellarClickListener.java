/*
 * Handles a tap on the profile's cellar button. When the binder has a user, it records an
 * analytics event carrying the host fragment's level count, then opens CellarListActivity through
 * ProfileViewBinder.launchActivity. Without a user the tap does nothing.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import app.quadalio.analytics.AnalyticsEvents.TrackingEvent;

import com.soltator.CoreApplication;
import com.soltator.activities.CellarListActivity;
import com.soltator.fragments.ProfileFragment;

import java.io.Serializable;

public final class CellarClickListener implements View.OnClickListener {
    public final ProfileViewBinder.ListButtonsHolder holder;

    public CellarClickListener(final ProfileViewBinder.ListButtonsHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(final View view) {
        final ProfileViewBinder.ListButtonsHolder holder = this.holder;
        final ProfileViewBinder binder = holder.parent;
        if (binder.user != null) {
            final TrackingEvent event = TrackingEvent.PROFILE_BUTTON_LIST_ITEM;
            // The host is cast to ProfileFragment here, so a binder hosted by any other type would
            // throw ClassCastException on this click.
            final Serializable[] serializables = {"List", "My cellar", "Number of wines", ((ProfileFragment) binder.host).levelCount};
            CoreApplication.instance.trackEvent(event, serializables);
            ProfileViewBinder.launchActivity(holder.parent, new Intent(holder.parent.fragment.getActivity(), CellarListActivity.class));
        }
    }
}
