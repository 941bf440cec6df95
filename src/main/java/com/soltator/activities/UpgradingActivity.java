package com.soltator.activities;

import android.os.Bundle;

import app.quadalio.util.SettingsKeys;

/** Shown once the profile is set up: the account is ready, and the main screen takes over. */
public class UpgradingActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsKeys.openMain(this, getIntent().getData(), false);
    }
}
