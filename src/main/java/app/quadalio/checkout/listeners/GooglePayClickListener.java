package app.quadalio.checkout.listeners;

import android.view.View;

import com.soltator.checkout.activities.OrderSummaryBaseActivity;

/** The Google Pay button: Google Pay is asked for the payment of the cart. */
public class GooglePayClickListener implements View.OnClickListener {
    public final OrderSummaryBaseActivity activity;

    public GooglePayClickListener(OrderSummaryBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onDeliveryPaymentChanged();
        activity.getPaymentHelper().requestGooglePay();
    }
}
