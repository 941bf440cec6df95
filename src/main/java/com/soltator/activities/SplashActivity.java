package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import soltator.web.app.R;

public class SplashActivity extends AppCompatActivity {

    /** The social sign-in a screen hands to the start. */
    public enum LoginType {
        FB, GOOGLE
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }

    /** Goes on to the main screen with this intent's data and extras. */
    public void continueStartup() {
        startActivity(new Intent(getIntent()).setClassName(this, "com.soltator.activities.MainActivity"));
        finish();
    }
}
