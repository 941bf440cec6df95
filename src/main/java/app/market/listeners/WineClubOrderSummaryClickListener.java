/*
 * On a Join click in the club main screen, tracks a signup-show event, opens
 * WineClubOrderSummaryActivity with the club id under the "wine club id" extra, and finishes the
 * main activity.
 */
package app.market.listeners;

import android.content.Intent;
import android.view.View;

import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.analytics.AnalyticsEvents.TrackingEvent;

import com.soltator.CoreApplication;
import com.soltator.checkout.activities.WineClubOrderSummaryActivity;
import com.soltator.marketsection.activities.WineClubMainActivity;

import java.io.Serializable;

public final class WineClubOrderSummaryClickListener implements View.OnClickListener {
    public final WineClubMainActivity activity;

    public WineClubOrderSummaryClickListener(WineClubMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        WineClubMainActivity activity = this.activity;
        TrackingEvent trackingEvent = AnalyticsEvents.TrackingEvent.WINE_CLUB_SIGNUP_SHOW;
        Serializable[] properties = {"Club ID", activity.clubId, "Type", "Signup", "Page", "Main page", "Action", "Join"};
        CoreApplication.tracker.track(trackingEvent, properties);
        Intent intent = new Intent(activity, WineClubOrderSummaryActivity.class);
        intent.putExtra("wine club id", activity.clubId);
        activity.startActivity(intent);
        // Finishing after startActivity takes the main screen off the back stack, so pressing back
        // from the order summary does not return to it.
        activity.supportFinishAfterTransition();
    }
}
