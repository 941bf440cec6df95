/*
 * Click handler that takes a picture with the story capture screen's camera, passing false for
 * both capture flags.
 */
package app.ui.listeners;

import android.view.View;

import com.soltator.fragments.StoryCaptureCameraFragment;

public final class StoryCaptureClickListener implements View.OnClickListener {
    public final StoryCaptureCameraFragment fragment;

    public StoryCaptureClickListener(StoryCaptureCameraFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        this.fragment.cameraHelper.camera.capture(false, false);
    }
}
