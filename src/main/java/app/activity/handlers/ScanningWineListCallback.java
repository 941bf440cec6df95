/*
 * Turns a text-recognition result on the wine-list scanning screen into a MenuScanEvent and
 * delivers it directly to the activity's onEventMainThread.
 */
package app.activity.handlers;

import android.text.TextUtils;

import app.activity.events.scan.MenuScanEvent;
import app.activity.helpers.TextRecognizer;

import com.soltator.activities.ScanningWineListImageActivity;
import com.soltator.restmanager.jsonModels.MenuScanFull;

public class ScanningWineListCallback implements TextRecognizer.Callback {

    public final ScanningWineListImageActivity activity;

    public ScanningWineListCallback(ScanningWineListImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextRecognized(String ocrRecognizedText) {
        if (!TextUtils.isEmpty(ocrRecognizedText)) {
            // Only non-empty text reaches this point. The event carries a new MenuScanFull with id
            // -1, not the recognized text.
            MenuScanFull menuScan = new MenuScanFull();
            menuScan.setId(-1);
            activity.onEventMainThread(new MenuScanEvent(menuScan));
        }
    }

    /**
     * Recognition failures are ignored and leave the screen unchanged.
     */
    @Override
    public void onFailure(Exception e) {
    }
}
