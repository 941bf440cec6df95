/*
 * On a dialog click, shows a blocking progress dialog on the new-profile activity and starts a
 * login thread with the stored e-mail and password.
 */
package app.soltator.handlers;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import app.account.flow.LoginThread;

import com.soltator.activities.NewProfileBaseActivity;

import soltator.web.app.R;

/** "Log in" in the account-exists dialog: signs in to that account with the e-mail and password given. */
public class LogInClickListener implements DialogInterface.OnClickListener {
    public final NewProfileBaseActivity activity;
    public final String email;
    public final String password;

    public LogInClickListener(NewProfileBaseActivity activity, String email, String password) {
        this.activity = activity;
        this.email = email;
        this.password = password;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stored in the activity's progressDialog field; the last two flags make it indeterminate
        // and not cancelable by the user.
        activity.progressDialog = ProgressDialog.show(activity, activity.getString(R.string.please_wait), activity.getString(R.string.loading_dot), true, false);
        new LoginThread(email, password, false).start();
    }
}
