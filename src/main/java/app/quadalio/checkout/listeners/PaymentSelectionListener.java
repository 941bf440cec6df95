package app.quadalio.checkout.listeners;

import com.soltator.checkout.activities.OrderSummaryActivity;

import app.checkout.util.CheckoutUtils;
import app.quadalio.checkout.payment.PaymentOptionState;

/** The address checked out and the terms are accepted: the chosen option places its order. */
public class PaymentSelectionListener implements CheckoutUtils.ConsentListener {
    public final OrderSummaryActivity.ResultCallback callback;
    public final PaymentOptionState option;

    public PaymentSelectionListener(OrderSummaryActivity.ResultCallback callback, PaymentOptionState option) {
        this.callback = callback;
        this.option = option;
    }

    @Override
    public void onConsentGiven() {
        option.placeOrder();
    }
}
