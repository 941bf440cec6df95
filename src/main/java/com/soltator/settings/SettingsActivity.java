package com.soltator.settings;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import soltator.web.app.R;

/** The settings screen. */
public class SettingsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettingsBaseFragment()).commit();
        }
    }
}
