/*
 * On a Join click in the presentation screen, tracks a signup action with the club id and the
 * "Uniquely yours" page, then sets the result and closes the screen.
 */
package app.market.listeners;

import android.app.Activity;
import android.view.View;

import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.analytics.AnalyticsEvents.TrackingEvent;

import com.soltator.CoreApplication;
import com.soltator.marketsection.activities.WineClubPresentationActivity;

import java.io.Serializable;

public final class WineClubPresentationClickListener implements View.OnClickListener {
    public final WineClubPresentationActivity activity;

    public WineClubPresentationClickListener(WineClubPresentationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        WineClubPresentationActivity activity = this.activity;
        TrackingEvent trackingEvent = AnalyticsEvents.TrackingEvent.WINE_CLUB_SIGNUP_ACTION;
        Serializable[] properties = {"Club ID", activity.clubId, "Type", "Signup", "Page", "Uniquely yours", "Action", "Join"};
        CoreApplication.tracker.track(trackingEvent, properties);
        // RESULT_OK reports the Join to the caller once this screen finishes.
        activity.setResult(Activity.RESULT_OK);
        // Plain finish is used here instead of supportFinishAfterTransition, so the screen closes
        // without running a return transition.
        activity.finish();
    }
}
