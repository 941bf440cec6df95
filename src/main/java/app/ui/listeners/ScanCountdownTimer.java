/*
 * One-shot timer for the scanning screen that ignores ticks. When it ends, it switches the flipper
 * to the stored child, then shows the scan as completed if the vintage's label scan has finished
 * uploading, or as pending otherwise.
 */
package app.ui.listeners;

import android.os.CountDownTimer;

import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.fragments.ScanningFragment;

public class ScanCountdownTimer extends CountDownTimer {
    public final int displayedChild;
    public final ScanningFragment fragment;

    /**
     * n is the total duration and n2 the tick interval, both in milliseconds as CountDownTimer
     * takes them.
     */
    public ScanCountdownTimer(final ScanningFragment fragment, final long n, final long n2, final int displayedChild) {
        super(n, n2);
        this.fragment = fragment;
        this.displayedChild = displayedChild;
    }

    @Override
    public void onFinish() {
        this.fragment.flipper.setDisplayedChild(this.displayedChild);
        final UserVintage userVintage = this.fragment.userVintage;
        LabelScan labelScan;
        if (userVintage != null) {
            labelScan = userVintage.getLabelScan();
        } else {
            labelScan = null;
        }
        // A missing vintage or label scan falls through to the pending view.
        if (labelScan != null && UploadStatus.Completed == labelScan.getUpload_status()) {
            this.fragment.showScanCompleted(true);
            return;
        }
        this.fragment.showScanPending(true);
    }

    @Override
    public void onTick(final long n) {
    }
}
