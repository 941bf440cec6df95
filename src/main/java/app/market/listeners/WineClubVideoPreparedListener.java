/*
 * Once the club video is prepared, fits the video view to the clip's size and scales it up evenly
 * on both axes. It then fades the view in over one second and starts playback.
 */
package app.market.listeners;

import android.media.MediaPlayer;

import com.soltator.activities.VideoPlayActivity;
import com.soltator.marketsection.activities.WineClubMainActivity.VideoSurfaceListener;

public final class WineClubVideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoSurfaceListener listener;

    @Override
    public final void onPrepared(MediaPlayer mp) {
        VideoSurfaceListener surfaceListener = this.listener;
        int videoWidth = mp.getVideoWidth();
        int videoHeight = mp.getVideoHeight();
        VideoPlayActivity.fitToVideoSize(surfaceListener.activity.videoView, videoWidth, videoHeight, true);
        float scaleFactor;
        // For positive heights the ratio is always the larger height over the smaller one, so the
        // scale is at least 1. For a 1080 px clip, a 1920 px view gives 1920/1080 ≈ 1.78 and a 720
        // px view gives 1080/720 = 1.5.
        if (surfaceListener.activity.videoView.getHeight() > videoHeight) {
            scaleFactor = 1.0F * (float)surfaceListener.activity.videoView.getHeight() / (float)videoHeight;
        } else {
            scaleFactor = (float)videoHeight * 1.0F / (float)surfaceListener.activity.videoView.getHeight();
        }

        surfaceListener.activity.videoView.setScaleX(scaleFactor);
        surfaceListener.activity.videoView.setScaleY(scaleFactor);
        surfaceListener.activity.videoView.animate().setDuration(1000L).alpha(1.0F).start();
        surfaceListener.activity.mediaPlayer.start();
    }

    public WineClubVideoPreparedListener(VideoSurfaceListener listener) {
        this.listener = listener;
    }
}
