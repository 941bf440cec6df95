/*
 * Handles the leave-cart warning being dismissed without pressing a button, for example by back or
 * an outside tap. It only records the cancel in analytics, so the upselling screen stays open.
 */
package app.market.listeners;

import android.content.DialogInterface;

import app.quadalio.analytics.AnalyticsEvents;

import com.soltator.CoreApplication;
import com.soltator.marketsection.activities.UpsellingActivity;

import java.io.Serializable;

/** The leave-cart warning dismissed without an answer: the user stays on the cart. */
public class WarningDialogCancelListener implements DialogInterface.OnCancelListener {
    public final UpsellingActivity activity;

    public WarningDialogCancelListener(UpsellingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // This matches the leave and stay events except that the Action value is "Cancel". Nothing
        // is closed here, because a cancel already dismisses the dialog.
        CoreApplication.instance.trackEvent(AnalyticsEvents.TrackingEvent.CART_UPSELL_BAND, new Serializable[]{"Band type", "Warning dialog", "Action", "Cancel"});
    }
}
