package app.quadalio.market.listeners;

import com.soltator.marketsection.activities.MixedCaseActivity;

/** The case arrived from the server: the loading bar goes. */
public class MixedCaseLoadedRunnable implements Runnable {
    public final MixedCaseActivity activity;

    public MixedCaseLoadedRunnable(MixedCaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingBar.hide();
    }
}
