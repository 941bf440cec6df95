package app.quadalio.checkout.listeners;

import com.soltator.checkout.activities.OrderSummaryBaseActivity;

/** The payment options' summary changed: the list shows again. */
public class RefreshSummaryCallback implements Runnable {
    public final OrderSummaryBaseActivity activity;

    public RefreshSummaryCallback(OrderSummaryBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.paymentMethodsAdapter.notifyDataSetChanged();
    }
}
