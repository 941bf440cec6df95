/*
 * Timer task that reads the pager's current item on the timer's thread. It passes that position to
 * UserPreferenceAutoScrollRunnable, which runs on the UI thread.
 */
package app.market.listeners;

import com.soltator.marketsection.activities.UserPreferenceActivity;

import java.util.TimerTask;

public class UserPreferenceTimerTask extends TimerTask {
   public final UserPreferenceActivity activity;

   public UserPreferenceTimerTask(UserPreferenceActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      int currentItem = this.activity.viewPager.getCurrentItem();
      this.activity.runOnUiThread(new UserPreferenceAutoScrollRunnable(this, currentItem));
   }
}
