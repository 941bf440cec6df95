/*
 * After consent, shows loading and submits the purchase order of the selected payment option, if
 * that option has one.
 */
package app.quadalio.checkout.listeners;

import com.soltator.checkout.activities.OrderSummaryActivity;

import app.checkout.util.CheckoutUtils;

/** The terms are accepted: the order of the chosen payment option is sent. */
public class LegalConsentListener implements CheckoutUtils.ConsentListener {
    public final OrderSummaryActivity activity;

    public LegalConsentListener(OrderSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsentGiven() {
        // An option with no purchaseOrder does nothing here: no loading is shown and nothing is
        // submitted.
        if (activity.paymentMethodsAdapter.getPaymentOption().purchaseOrder != null) {
            activity.showLoading();
            activity.submitPurchaseOrder(activity.paymentMethodsAdapter.getPaymentOption().purchaseOrder);
        }
    }
}
