package app.quadalio.checkout.listeners;

import android.view.View;

import com.soltator.checkout.activities.OrderSummaryBaseActivity;

/** "Continue with ..." on the order summary: on to the details the chosen option still misses. */
public class ContinueClickListener implements View.OnClickListener {
    public final OrderSummaryBaseActivity activity;

    public ContinueClickListener(OrderSummaryBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.continueToPayment();
    }
}
