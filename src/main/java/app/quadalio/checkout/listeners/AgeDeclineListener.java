/*
 * Closes the dialog, then finishes the order summary activity through the transition-aware finish.
 */
package app.quadalio.checkout.listeners;

import android.content.DialogInterface;

import com.soltator.checkout.activities.OrderSummaryBaseActivity;

/** "No" to the legal drinking age: no order, the summary closes. */
public class AgeDeclineListener implements DialogInterface.OnClickListener {
    public final OrderSummaryBaseActivity activity;

    public AgeDeclineListener(OrderSummaryBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing before finishing keeps the dialog from outliving its activity's window.
        dialog.dismiss();
        activity.supportFinishAfterTransition();
    }
}
