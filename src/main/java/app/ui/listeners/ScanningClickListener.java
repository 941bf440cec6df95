/*
 * Click handler that restarts scanning on the scan screen.
 */
package app.ui.listeners;

import android.view.View;

import com.soltator.fragments.ScanningFragment;

public class ScanningClickListener implements View.OnClickListener {
    public final ScanningFragment fragment;

    public ScanningClickListener(ScanningFragment fragment) {
        this.fragment = fragment;

    }

    @Override public void onClick(View v) {
        fragment.restartScan();
    }
}
