package app.market.listeners;

import android.view.View;
import com.soltator.marketsection.activities.UserPreferenceActivity;

/**
 * Shows the inactive spinner, starts the page timer, then brings the screen into its ready state.
 */
public final class UserPreferenceStartRunnable implements Runnable {
    public final UserPreferenceActivity activity;

    @Override
    public final void run() {
        this.activity.inactiveSpinner.show();
        try {
            // The first tick comes 4000 ms after scheduling, then one every 4000 ms. The steps
            // below run even when scheduling throws.
            this.activity.timer.schedule(new UserPreferenceTimerTask(this.activity), 4000L, 4000L);
        } catch (IllegalStateException e) {
            // The timer was already cancelled or the task already scheduled.
        }

        this.activity.refreshPrimaryAdapter();
        this.activity.shrinkToToolbar();
        this.activity.loadingMessage.setVisibility(View.GONE);
        this.activity.enableChips();
        this.activity.logTabShown(this.activity.chipGroup.getCheckedChipId());
    }

    public UserPreferenceStartRunnable(UserPreferenceActivity activity) {
        this.activity = activity;
    }
}
