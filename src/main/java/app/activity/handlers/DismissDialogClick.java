/*
 * Dismisses the dialog it is attached to, whichever button is pressed. It holds no state, so one
 * shared INSTANCE can serve many dialogs.
 */
package app.activity.handlers;

import android.content.DialogInterface;

public final class DismissDialogClick implements DialogInterface.OnClickListener {

    public static final DismissDialogClick INSTANCE = new DismissDialogClick();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
