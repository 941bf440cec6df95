package app.activity.handlers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.soltator.activities.CaptureCameraActivity;

public class CaptureFadeOutTask implements Runnable {
    public final CaptureCameraActivity activity;

    public CaptureFadeOutTask(CaptureCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Fades the overlay over 5 ms, then sets it to GONE so it no longer takes space or
        // touches.
        this.activity.overlayView.animate().alpha(0.0f).setDuration(5L).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                CaptureFadeOutTask.this.activity.overlayView.setVisibility(View.GONE);
            }
        });
    }
}
