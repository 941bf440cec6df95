package com.soltator.activities;

import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/** The base of the app's screens. */
public class BaseActivity extends AppCompatActivity {

    /** Ignores touches for the given milliseconds, e.g. while the screen it started opens. */
    public void delayInteraction(long millis) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        getWindow().getDecorView().postDelayed(() -> getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE), millis);
    }
}
