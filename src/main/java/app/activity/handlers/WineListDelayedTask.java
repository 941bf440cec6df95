package app.activity.handlers;

import android.view.View;

import com.soltator.activities.WineListResultActivity;

/** The wait is over: the wines found are shown in place of the loading view. */
public final class WineListDelayedTask implements Runnable {
    public final WineListResultActivity activity;

    public WineListDelayedTask(WineListResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showResults();
        activity.loadingView.setVisibility(View.GONE);
        activity.setLoading(false);
    }
}
