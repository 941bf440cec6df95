/*
 * Shows a wine club's main page over a looping background video, with two ways to join: the join
 * button, and the presentation screen, whose OK result clicks the join button. Two requests run
 * side by side, one for the clubs in the user's country and one for the user's subscriptions.
 * Their callbacks act on this page in whatever order the answers arrive. The video player is
 * created when the view's surface appears and released when the page is destroyed.
 */
package com.soltator.marketsection.activities;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.marketsection.R;

import java.io.IOException;
import java.io.Serializable;

import app.market.listeners.WineClubMainCallback;
import app.market.listeners.WineClubOrderSummaryClickListener;
import app.market.listeners.WineClubSubscriptionCallback;
import app.market.listeners.WineClubVideoPreparedListener;
import app.quadalio.analytics.AnalyticsEvents.TrackingEvent;
import app.quadalio.api.ApiClient;

/**
 * The main page of a wine club ("wine club id") over its video: join (the signup's order summary)
 * or see how it works (the presentation, whose join joins here). A club the market does not offer
 * closes the page; a member goes to the subscription management instead.
 */
public class WineClubMainActivity extends BaseActivity {
    /**
     * Request code that tells the presentation's result apart in onActivityResult.
     */
    public static final int REQUEST_PRESENTATION = 2001;
    public long wineClubId;
    public long clubId;
    public TextureView videoView;
    public MediaPlayer mediaPlayer;
    public View joinButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wine_club_main);
        // Both fields hold the same id; 0 when the extra is missing.
        wineClubId = clubId = getIntent().getLongExtra("wine club id", 0);
        joinButton = findViewById(R.id.join);
        joinButton.setOnClickListener(new WineClubOrderSummaryClickListener(this));
        findViewById(R.id.how_it_works).setOnClickListener(v -> startActivityForResult(
                new Intent(this, WineClubPresentationActivity.class).putExtra("wine club id", clubId), REQUEST_PRESENTATION));
        videoView = findViewById(R.id.video);
        videoView.setSurfaceTextureListener(new VideoSurfaceListener(this));
        // Logs the signup page as shown, with the club id.
        CoreApplication.tracker.track(TrackingEvent.WINE_CLUB_SIGNUP_SHOW, new Serializable[]{"Club ID", clubId, "Type", "Signup", "Page", "Main page"});
        ApiClient.getInstance().getApi().getWineClubs(ApiClient.getCountryCode()).enqueue(new WineClubMainCallback(this));
        ApiClient.getInstance().getApi().getWineClubUserSubscriptions().enqueue(new WineClubSubscriptionCallback(this));
    }

    /** The presentation's join joins. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PRESENTATION && resultCode == RESULT_OK) {
            // Runs the join button's own listener, so both ways of joining act the same.
            joinButton.performClick();
        }
    }

    public void onWineClubNotFound() {
        CoreApplication.showToast(R.string.wine_club_not_available);
    }

    @Override
    public void onDestroy() {
        // Null when the surface never appeared.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    /** Plays the club's video on the page's background once its surface is there. */
    public static class VideoSurfaceListener implements TextureView.SurfaceTextureListener {
        public final WineClubMainActivity activity;

        public VideoSurfaceListener(WineClubMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            // A surface can become available again, so an earlier player is released first and
            // only one player exists at a time.
            if (activity.mediaPlayer != null) {
                activity.mediaPlayer.release();
            }
            activity.mediaPlayer = new MediaPlayer();
            try {
                // The video address comes from a string resource.
                activity.mediaPlayer.setDataSource(activity.getString(R.string.wine_club_video_url));
                activity.mediaPlayer.setSurface(new Surface(texture));
                activity.mediaPlayer.setLooping(true);
                activity.mediaPlayer.setOnPreparedListener(new WineClubVideoPreparedListener(this));
                // Prepares without blocking the main thread; WineClubVideoPreparedListener is
                // called once it is ready.
                activity.mediaPlayer.prepareAsync();
            } catch (IOException e) {
                // A bad source is only logged; the unprepared player stays in the field and is
                // released in onDestroy.
                CoreApplication.tracker.logException(e);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            // Returning true tells the view the texture may be released now.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }
    }
}
