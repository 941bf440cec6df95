/*
 * Sends a tracking event each time the feedback dialog is dismissed, with the cart id attached.
 */
package app.quadalio.checkout.listeners;

import android.content.DialogInterface;

import com.soltator.CoreApplication;
import com.soltator.checkout.activities.OrderSummaryActivity;

/** The feedback prompt closed: tracked with the cart. */
public class FeedbackDismissListener implements DialogInterface.OnDismissListener {
    public final OrderSummaryActivity activity;

    public FeedbackDismissListener(OrderSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A null cart sends a null Cart ID value instead of throwing.
        CoreApplication.instance.trackEvent("Checkout feedback - Dismissed", "Cart ID", activity.cart != null ? activity.cart.id : null);
    }
}
