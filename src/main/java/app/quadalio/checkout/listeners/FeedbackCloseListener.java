/*
 * Dismisses the feedback dialog, then runs the order summary's back handling.
 */
package app.quadalio.checkout.listeners;

import android.content.DialogInterface;

import com.soltator.checkout.activities.OrderSummaryActivity;

/** "Close" on the feedback prompt: the user leaves the summary. */
public class FeedbackCloseListener implements DialogInterface.OnClickListener {
    public final OrderSummaryActivity activity;

    public FeedbackCloseListener(OrderSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing first keeps the dialog from staying attached while the activity goes back.
        dialog.dismiss();
        activity.onBackPressed();
    }
}
