package app.activity.handlers;

import com.soltator.activities.CreateNewAccountBaseActivity;

/** Editing the password clears the "already registered" state, as editing the email does. */
public class PasswordTextWatcher extends EmailTextWatcher {

    public PasswordTextWatcher(CreateNewAccountBaseActivity activity) {
        super(activity);
    }
}
