package com.soltator.activities;

import android.view.WindowManager;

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

    /** Ignores touches for the given milliseconds, e.g. while the screen it started opens. */
    public void delayInteraction(long millis) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        getWindow().getDecorView().postDelayed(() -> getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE), millis);
    }
}
