/*
 * Builds, without showing it, an AlertDialog titled with the thank-you string and the given
 * summary as its message; the OK button has a null listener, so it only dismisses.
 */
package app.core.orders;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import soltator.web.app.R;

/** The dialog that sums up a placed order. */
public class CheckoutDialogBuilder {

    public AlertDialog create(Context context, CharSequence orderSummary, boolean cancelable) {
        return new AlertDialog.Builder(context).setTitle(R.string.thank_you_for_your_order).setMessage(orderSummary)
                .setCancelable(cancelable).setPositiveButton(android.R.string.ok, null).create();
    }
}
