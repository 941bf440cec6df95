/*
 * Stateless singleton, so every dialog whose button only needs to close it can share INSTANCE.
 */
package app.quadalio.checkout.listeners;

import android.content.DialogInterface;

/** Closes the dialog. */
public final class DismissListener implements DialogInterface.OnClickListener {
    public static final DismissListener INSTANCE = new DismissListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
