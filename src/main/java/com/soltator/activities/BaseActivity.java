package com.soltator.activities;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

/** The base of the app's screens. */
public class BaseActivity extends AppCompatActivity {

    /** Once the screen is finishing, the image loads it started (tagged with it) stop after the delay. */
    public void scheduleCleanup(long delayMillis) {
        getWindow().getDecorView().postDelayed(() -> {
            if (isFinishing()) {
                Picasso.get().cancelTag(this);
            }
        }, delayMillis);
    }
}
