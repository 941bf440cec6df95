/*
 * Builds and shows the checkout dialog for the confirmation activity's order summary. A new
 * builder is made on every run, and the false flag is passed through unchanged.
 */
package app.checkout.listeners;

import app.core.orders.CheckoutDialogBuilder;

import com.soltator.checkout.activities.OrderConfirmationActivity;

public final class OrderConfirmationRunnable implements Runnable {
    public final OrderConfirmationActivity activity;

    public OrderConfirmationRunnable(OrderConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final OrderConfirmationActivity activity1 = activity;

        CheckoutDialogBuilder checkoutDialogBuilder = new CheckoutDialogBuilder();
        checkoutDialogBuilder.create(activity1, activity1.orderSummary, false).show();
    }
}
