/*
 * Shows the mixed case screen's loading bar. As a Runnable, it can be posted onto the UI thread.
 */
package app.market.listeners;

import com.soltator.marketsection.activities.MixedCaseActivity;

public final class MixedCaseRefreshRunnable implements Runnable {
   public final MixedCaseActivity activity;

   @Override
   public final void run() {
      this.activity.loadingBar.show();
   }

   public MixedCaseRefreshRunnable(MixedCaseActivity activity) {
      this.activity = activity;
   }
}
