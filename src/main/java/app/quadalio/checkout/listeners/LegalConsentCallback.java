package app.quadalio.checkout.listeners;

import com.soltator.checkout.activities.OrderSummaryBaseActivity;

import app.checkout.util.CheckoutUtils;
import app.quadalio.checkout.helpers.AddressHelper;

/**
 * The terms are accepted and the chosen option still misses details: the delivery screen opens
 * (then billing), with what was entered so far; its result comes back with request 1003.
 */
public class LegalConsentCallback implements CheckoutUtils.ConsentListener {
    public final OrderSummaryBaseActivity activity;

    public LegalConsentCallback(OrderSummaryBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsentGiven() {
        AddressHelper.openDeliveryScreen(activity);
    }
}
