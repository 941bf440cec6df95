package b.app.handlers;

import com.soltator.activities.ScanningWineListImageActivity;

/** Scrolls the list to the places' header, which asks to turn location on. */
public class NoLocationRunnable implements Runnable {
    public final ScanningWineListImageActivity activity;

    public NoLocationRunnable(ScanningWineListImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.nearbyListView.smoothScrollToPosition(1);
    }
}
