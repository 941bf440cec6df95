/*
 * Passes the Stripe payment-method parameters built from the Google Pay result on to
 * ConfirmSetupIntentRunnable. It posts that runnable to the main thread of the wine club order
 * summary screen.
 */
package app.checkout.listeners;

import com.soltator.checkout.activities.WineClubOrderSummaryActivity;
import com.soltator.checkout.jsonModels.google.GooglePaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;

import app.quadalio.checkout.payment.GooglePayItem;

/** Google Pay gave the card: the wine club's setup intent is confirmed with it. */
public class GooglePayPurchaseRunnable implements Runnable {
    public final WineClubOrderSummaryActivity activity;
    public final GooglePayItem googlePayItem;
    public final GooglePaymentMethod paymentMethod;
    public final PaymentMethodCreateParams params;

    public GooglePayPurchaseRunnable(WineClubOrderSummaryActivity activity, GooglePayItem googlePayItem,
            GooglePaymentMethod paymentMethod, PaymentMethodCreateParams params) {
        this.activity = activity;
        this.googlePayItem = googlePayItem;
        this.paymentMethod = paymentMethod;
        this.params = params;
    }

    @Override
    public void run() {
        // runOnUiThread lets this be called from any thread. On the main thread the runnable runs
        // at once; from any other thread it is queued.
        activity.runOnUiThread(new ConfirmSetupIntentRunnable(activity, params));
    }
}
