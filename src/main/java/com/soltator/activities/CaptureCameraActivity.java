package com.soltator.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import soltator.web.app.R;

public class CaptureCameraActivity extends AppCompatActivity {
    public View overlayView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_camera);
        overlayView = findViewById(R.id.overlay);
    }
}
