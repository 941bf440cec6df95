/*
 * Updates the sign-up screen once the e-mail proves to be registered with another password. It
 * hides the progress view, shows the already-registered text and then calls the activity's own
 * handler. It touches views, so it has to run on the main thread.
 */
package app.activity.handlers;

import android.view.View;

import com.soltator.activities.CreateNewAccountBaseActivity;

/** On the main thread: the e-mail is registered with another password. */
public class InvalidCredentialsRunnable implements Runnable {
    public final CreateNewAccountBaseActivity activity;

    public InvalidCredentialsRunnable(CreateNewAccountBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressView.setVisibility(View.GONE);
        activity.emailAlreadyRegisteredText.setVisibility(View.VISIBLE);
        activity.showEmailAlreadyRegistered();
    }
}
