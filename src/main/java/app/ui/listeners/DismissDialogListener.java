/*
 * Dialog button listener that only dismisses the dialog it is attached to; because it holds no
 * state, one shared INSTANCE serves every dialog.
 */
package app.ui.listeners;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener INSTANCE;

    static {
        INSTANCE = new DismissDialogListener();
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }
}
