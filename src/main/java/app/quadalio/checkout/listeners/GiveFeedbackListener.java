/*
 * Starts an e-mail compose intent to the feedback address string resource, with a subject from
 * another string resource.
 */
package app.quadalio.checkout.listeners;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.soltator.checkout.activities.OrderSummaryActivity;

import soltator.web.app.R;

/** "Give feedback": an e-mail to the checkout team is started. */
public class GiveFeedbackListener implements DialogInterface.OnClickListener {
    public final OrderSummaryActivity activity;

    public GiveFeedbackListener(OrderSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // ACTION_SENDTO with a mailto URI limits the handlers to e-mail apps; the address comes
        // only from the resource, with no recipient extra.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.checkout_feedback_address)));
        mail.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.tell_us_how_to_improve));
        // startActivity throws ActivityNotFoundException when no app can handle the intent, so the
        // exception is caught and ignored.
        try {
            activity.startActivity(mail);
        } catch (ActivityNotFoundException e) {
            // No e-mail app is installed; nothing can be started.
        }
    }
}
