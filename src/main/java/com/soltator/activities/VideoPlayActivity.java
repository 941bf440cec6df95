package com.soltator.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import soltator.web.app.R;

/** Plays the video at the URL of the extra EXTRA_NAME_VIDEO_URL, with the usual controls. */
public class VideoPlayActivity extends AppCompatActivity {

    public VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        videoView = findViewById(R.id.video_view);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        String url = getIntent().getStringExtra("EXTRA_NAME_VIDEO_URL");
        if (url != null) {
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
        }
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
