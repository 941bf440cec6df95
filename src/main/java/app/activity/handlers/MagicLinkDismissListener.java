/*
 * Stateless dialog click listener, shared through one instance, that dismisses the dialog for any
 * button without checking which one was pressed.
 */
package app.activity.handlers;

import android.content.DialogInterface;

public final class MagicLinkDismissListener implements DialogInterface.OnClickListener {
    public static final MagicLinkDismissListener instance = new MagicLinkDismissListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
