package b.app.handlers;

import android.view.View;

import com.soltator.activities.ScanningWineListImageActivity;

/** The photo is shown: its caption appears, and a tap on it starts the scan. */
public class ScanCompleteRunnable implements Runnable {
    public final ScanningWineListImageActivity activity;

    public ScanCompleteRunnable(ScanningWineListImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.previewText.setVisibility(View.VISIBLE);
        activity.scanFrameImage.setOnClickListener(activity);
    }
}
