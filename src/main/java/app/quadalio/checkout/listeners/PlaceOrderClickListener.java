/*
 * Binds one payment option to a click and hands it to the order summary's selectPaymentMethod.
 */
package app.quadalio.checkout.listeners;

import android.view.View;

import com.soltator.checkout.activities.OrderSummaryBaseActivity;

import app.quadalio.checkout.payment.PaymentOptionState;

/** "Place order" with the option. */
public class PlaceOrderClickListener implements View.OnClickListener {
    /**
     * Each option's button gets its own instance; the option is fixed at construction.
     */
    public final OrderSummaryBaseActivity activity;
    public final PaymentOptionState option;

    public PlaceOrderClickListener(OrderSummaryBaseActivity activity, PaymentOptionState option) {
        this.activity = activity;
        this.option = option;
    }

    @Override
    public void onClick(View v) {
        activity.selectPaymentMethod(option);
    }
}
