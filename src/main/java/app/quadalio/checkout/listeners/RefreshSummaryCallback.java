/*
 * Sets the payment adapter's count to the size of its full item list, then notifies it.
 */
package app.quadalio.checkout.listeners;

import com.soltator.checkout.activities.OrderSummaryBaseActivity;

/** The payment options' summary is loaded: all of them show. */
public class RefreshSummaryCallback implements Runnable {
    public final OrderSummaryBaseActivity activity;

    public RefreshSummaryCallback(OrderSummaryBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The count is set before notifyDataSetChanged, so the redraw uses the new count.
        activity.paymentMethodsAdapter.setCount(activity.paymentMethodsAdapter.items.size());
        activity.paymentMethodsAdapter.notifyDataSetChanged();
    }
}
