/*
 * Hosts a camera fragment and a device-media fragment and returns the content the user picks as
 * the result's data URI. The media fragment reports a pick through onContentSelected, which sets
 * RESULT_OK and closes the screen with its exit transition.
 */
package com.soltator.activities;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.soltator.fragments.MediaStoreFragment;
import com.soltator.fragments.StoryCaptureCameraFragment;

import soltator.web.app.R;

/** Picks a story photo: taken with the camera or chosen from the device; returns it as the result's data. */
public class StoryCaptureActivity extends BaseActivity implements MediaStoreFragment.ContentSelectedListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_capture);
        // Runs only on a fresh start: after recreation the fragment manager restores both
        // fragments itself, so this adds them and asks for permissions once.
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            getSupportFragmentManager().beginTransaction().replace(R.id.camera_container, new StoryCaptureCameraFragment())
                    .replace(R.id.media_container, new MediaStoreFragment()).commitNow();
        }
    }

    @Override
    public void onContentSelected(String url) {
        // The picked URL string is parsed into the result's data URI, so the caller reads it with
        // getData() rather than from an extra.
        setResult(RESULT_OK, new Intent().setData(Uri.parse(url)));
        supportFinishAfterTransition();
    }
}
