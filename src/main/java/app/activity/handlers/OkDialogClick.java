/*
 * A stateless dialog button listener that dismisses the dialog, whichever button was pressed.
 */
package app.activity.handlers;

import android.content.DialogInterface;

/** Closes the dialog. */
public class OkDialogClick implements DialogInterface.OnClickListener {
    /**
     * It holds no state, so one shared instance serves every dialog.
     */
    public static final OkDialogClick INSTANCE = new OkDialogClick();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
