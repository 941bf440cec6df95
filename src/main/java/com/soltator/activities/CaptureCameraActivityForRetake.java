package com.soltator.activities;

import android.os.Bundle;

import com.soltator.fragments.ScanningFragmentForRetake;

import java.io.File;

/**
 * The camera for a new photo of a label already scanned ("local_label_id"): the label shows until
 * a shot, then the shot, to use or take again.
 */
public class CaptureCameraActivityForRetake extends CaptureCameraActivity {
    public ScanningFragmentForRetake retakeFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        retakeFragment = ScanningFragmentForRetake.newInstance(getIntent().getLongExtra("local_label_id", 0L));
        showScanning(retakeFragment);
    }

    @Override
    public void onPictureTaken(File photo) {
        retakeFragment.photo = photo;
        showScanning(retakeFragment);
    }
}
