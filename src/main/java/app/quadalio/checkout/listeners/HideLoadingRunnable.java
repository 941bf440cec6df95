/*
 * Hides the order summary's loading view, but only once no loads are outstanding.
 */
package app.quadalio.checkout.listeners;

import android.view.View;

import com.soltator.checkout.activities.OrderSummaryBaseActivity;

/** Hides the order summary's spinner. */
public class HideLoadingRunnable implements Runnable {
    public final OrderSummaryBaseActivity activity;

    public HideLoadingRunnable(OrderSummaryBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // While another load still counts, loadingCount is non-zero and the spinner stays visible.
        if (activity.loadingCount.get() == 0) {
            activity.loadingView.setVisibility(View.GONE);
        }
    }
}
