package com.soltator.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import soltator.web.app.R;

public class VideoPlayActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
    }

    /**
     * Sizes the view to the video's aspect ratio: its height follows its width, or with
     * keepWidth false its width follows its height.
     */
    public static void fitToVideoSize(View view, int videoWidth, int videoHeight, boolean keepWidth) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (keepWidth) {
            params.height = view.getWidth() * videoHeight / videoWidth;
        } else {
            params.width = view.getHeight() * videoWidth / videoHeight;
        }
        view.setLayoutParams(params);
    }
}
