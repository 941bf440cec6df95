package b.app.handlers;

import com.soltator.activities.ScanningWineListImageActivity;

/** The wine list is read on the server: hands the photo to it. */
public class LegacyOcrRunnable implements Runnable {
    public final ScanningWineListImageActivity activity;

    public LegacyOcrRunnable(ScanningWineListImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.submitImage(activity.imageFile);
    }
}
