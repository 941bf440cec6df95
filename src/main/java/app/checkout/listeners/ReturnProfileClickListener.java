/*
 * After a wine club sign-up, logs the return-to-profile action with the club id. It then opens the
 * main screen asking for tab 4 and closes the success screen.
 */
package app.checkout.listeners;

import android.content.Intent;
import android.view.View;

import com.soltator.CoreApplication;
import com.soltator.checkout.activities.WineClubSubscriptionSuccessActivity;

import java.io.Serializable;

import app.quadalio.analytics.AnalyticsEvents.TrackingEvent;

/** "Return to profile" after subscribing: the main screen opens on the profile tab. */
public class ReturnProfileClickListener implements View.OnClickListener {
    public final WineClubSubscriptionSuccessActivity activity;
    public final long wineClubId;

    public ReturnProfileClickListener(WineClubSubscriptionSuccessActivity activity, long wineClubId) {
        this.activity = activity;
        this.wineClubId = wineClubId;
    }

    @Override
    public void onClick(View v) {
        CoreApplication.instance.trackEvent(TrackingEvent.WINE_CLUB_SIGNUP_ACTION, new Serializable[]{"Club ID", wineClubId, "Type", "Success subscription", "Action", "Return to profile"});
        Intent intent = new Intent();
        // The target is a class-name string, so the compiler does not check that it exists.
        intent.setClassName(activity, "com.soltator.activities.MainActivity");
        // The tab is chosen by index under show_tab, not by name, so this value has to match the
        // main screen's tab order.
        intent.putExtra("show_tab", 4);
        activity.startActivity(intent);
        // The success screen closes after the launch, so back from the main screen does not return
        // to it.
        activity.supportFinishAfterTransition();
    }
}
