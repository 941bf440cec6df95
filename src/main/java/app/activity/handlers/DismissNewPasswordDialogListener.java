/*
 * Dialog button listener that dismisses the dialog whose button was clicked, whatever button that
 * was, and does nothing else.
 */
package app.activity.handlers;

import android.content.DialogInterface;

import com.soltator.activities.NewPasswordActivity;

public class DismissNewPasswordDialogListener implements DialogInterface.OnClickListener {

    public DismissNewPasswordDialogListener(NewPasswordActivity newPasswordActivity) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
