/*
 * Handles Back on the feedback dialog by dismissing it and sending the order summary back.
 */
package app.quadalio.checkout.listeners;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.soltator.checkout.activities.OrderSummaryActivity;

/** Back on the feedback prompt leaves the summary, as "Close" does. */
public class FeedbackKeyListener implements DialogInterface.OnKeyListener {
    public final OrderSummaryActivity activity;

    public FeedbackKeyListener(OrderSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-up of Back acts, so one press goes back once rather than twice; returning
        // true consumes it, and false leaves other keys to the dialog's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            activity.onBackPressed();
            return true;
        }
        return false;
    }
}
