package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.quadalio.navigation.ProfileNavigator;

import b.app.camera.ImportMode;

import soltator.web.app.R;

/**
 * What the wine-list scanner does: "scan" opens the camera for a wine list, "try" scans the
 * sample wine list (the main screen's "winelist_showcase").
 */
public class AboutWineListScannerActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_wine_list_scanner);
        findViewById(R.id.scan_wine_list).setOnClickListener(v -> {
            ProfileNavigator.openImport(this, ImportMode.WINE_LIST);
            finish();
        });
        findViewById(R.id.try_sample).setOnClickListener(v -> {
            startActivity(new Intent().setClassName(this, "com.soltator.activities.MainActivity").putExtra("winelist_showcase", true));
            finish();
        });
    }
}
