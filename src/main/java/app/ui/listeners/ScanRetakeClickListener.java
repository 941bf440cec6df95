/*
 * Passes a tap on the retake button to ScanningFragmentForRetake.startRetake, using the fragment
 * this listener was created for.
 */
package app.ui.listeners;

import android.view.View;

import com.soltator.fragments.ScanningFragmentForRetake;

public class ScanRetakeClickListener implements View.OnClickListener {
    public final ScanningFragmentForRetake fragment;

    public ScanRetakeClickListener(final ScanningFragmentForRetake fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        ScanningFragmentForRetake.startRetake(fragment);
    }
}
