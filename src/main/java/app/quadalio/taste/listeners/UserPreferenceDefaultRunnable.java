package app.quadalio.taste.listeners;


import com.soltator.marketsection.activities.UserPreferenceActivity;

/** Without an object type to open, shows the styles tab. */
public class UserPreferenceDefaultRunnable implements Runnable {
    public final UserPreferenceActivity activity;

    public UserPreferenceDefaultRunnable(UserPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.stylesChip.setChecked(true);
    }
}
