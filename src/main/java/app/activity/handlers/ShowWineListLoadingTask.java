/*
 * Shows the loading view, marks the activity as loading, then schedules WineListDelayedTask to run
 * 500 ms later on the results view's message queue.
 */
package app.activity.handlers;

import android.view.View;
import com.soltator.activities.WineListResultActivity;

public final class ShowWineListLoadingTask implements Runnable {
    public final WineListResultActivity activity;

    public ShowWineListLoadingTask(WineListResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        WineListResultActivity wineListResultActivity = this.activity;
        wineListResultActivity.loadingView.setVisibility(View.VISIBLE);
        wineListResultActivity.setLoading(true);
        // The delayed task runs on the UI thread, and the activity stays referenced until it runs.
        wineListResultActivity.resultsView.postDelayed(new WineListDelayedTask(wineListResultActivity), 500L);
    }
}
