/*
 * Handles the "leave" button of the leave-cart warning. It records the choice in analytics and
 * then closes the upselling screen.
 */
package app.market.listeners;

import android.content.DialogInterface;

import app.quadalio.analytics.AnalyticsEvents;

import com.soltator.CoreApplication;
import com.soltator.marketsection.activities.UpsellingActivity;

import java.io.Serializable;

/** The leave-cart warning's "leave": the upselling screen closes. */
public class LeaveCartClickListener implements DialogInterface.OnClickListener {
    public final UpsellingActivity activity;

    public LeaveCartClickListener(UpsellingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This uses the same event and array layout as the stay and cancel handlers, with only the
        // Action value set to "Leave".
        CoreApplication.instance.trackEvent(AnalyticsEvents.TrackingEvent.CART_UPSELL_BAND, new Serializable[]{"Band type", "Warning dialog", "Action", "Leave"});
        // The screen finishes with its exit transition rather than abruptly.
        activity.supportFinishAfterTransition();
    }
}
