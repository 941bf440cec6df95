/*
 * Hands back to the activity to rebuild the styles adapter; as a Runnable it can be posted to run
 * later.
 */
package app.quadalio.taste.listeners;


import com.soltator.marketsection.activities.UserPreferenceActivity;

/** Reloads the styles' pages after the profile changed. */
public class UserPreferenceRefreshRunnable implements Runnable {
    public final UserPreferenceActivity activity;

    public UserPreferenceRefreshRunnable(UserPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshPrimaryAdapter();
    }
}
