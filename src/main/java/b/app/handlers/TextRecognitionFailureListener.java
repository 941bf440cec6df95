package b.app.handlers;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.soltator.activities.ScanningWineListImageActivity;

/** The text of the list could not be read: no wines are found. */
public class TextRecognitionFailureListener implements OnFailureListener {
    public final ScanningWineListImageActivity activity;

    public TextRecognitionFailureListener(ScanningWineListImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        Log.e(ScanningWineListImageActivity.TAG, "Text recognition failed", e);
        activity.openResults(null);
    }
}
