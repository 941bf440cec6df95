/*
 * Submits the e-mail sign-up when the keyboard's Done or Go action fires in the password field.
 */
package app.activity.handlers;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.soltator.activities.CreateNewAccountBaseActivity;

/** "Done" on the keyboard in the password field submits the sign-up. */
public class PasswordEditorActionListener implements TextView.OnEditorActionListener {
    public final CreateNewAccountBaseActivity activity;

    public PasswordEditorActionListener(CreateNewAccountBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
            activity.submitEmailSignup();
            // Returning true consumes the action, so the default handling for it does not also
            // run.
            return true;
        }
        // Any other action, such as Next, is left to the default handling.
        return false;
    }
}
