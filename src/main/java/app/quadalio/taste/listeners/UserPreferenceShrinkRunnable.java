package app.quadalio.taste.listeners;

import android.view.View;

import com.soltator.marketsection.activities.UserPreferenceActivity;

/** Hides the large stardust once it has shrunk into the toolbar. */
public class UserPreferenceShrinkRunnable implements Runnable {
    public final UserPreferenceActivity activity;

    public UserPreferenceShrinkRunnable(UserPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mainStardust.setVisibility(View.GONE);
        activity.viewPager.setAlpha(1f);
    }
}
