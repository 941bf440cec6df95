package b.app.handlers;

import com.soltator.activities.ScanningWineListImageActivity;

/** Scrolls the list to the first nearby place, below the photo and the places' header. */
public class ScrollToPlacesRunnable implements Runnable {
    public final ScanningWineListImageActivity activity;

    public ScrollToPlacesRunnable(ScanningWineListImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.nearbyListView.smoothScrollToPosition(activity.nearbyListView.getHeaderViewsCount());
    }
}
