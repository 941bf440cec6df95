/*
 * Starts Stripe confirmation of the wine club setup intent with the given payment method details,
 * using the client secret from the activity's wine club payment. The result arrives later through
 * Stripe's activity result handling rather than here. wineClubPayment must already be set when
 * this runs.
 */
package app.checkout.listeners;

import com.stripe.android.model.ConfirmSetupIntentParams;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.soltator.checkout.activities.WineClubOrderSummaryActivity;

public final class ConfirmSetupIntentRunnable implements Runnable {
    public final WineClubOrderSummaryActivity activity;
    public final PaymentMethodCreateParams params;

    public ConfirmSetupIntentRunnable(WineClubOrderSummaryActivity activity, PaymentMethodCreateParams params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public final void run() {
        final WineClubOrderSummaryActivity activity1 = activity;
        final PaymentMethodCreateParams params1 = params;

        ConfirmSetupIntentParams confirmParams = ConfirmSetupIntentParams.create(params1, activity1.wineClubPayment.clientSecret);

        activity1.stripe.confirmSetupIntent(activity1, confirmParams);
    }
}
