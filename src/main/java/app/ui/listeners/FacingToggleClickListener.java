/*
 * Flips the preview fragment's facing flag, then scans the camera list for the first camera facing
 * the new way, stores its index in the settings and opens it.
 */
package app.ui.listeners;

import android.view.View;

import camera.engine.core.model.CameraSpec;

import com.soltator.camera.CameraPreviewFragment;
import com.soltator.fragments.StoryCaptureCameraFragment;

/**
 * Click listener that switches the camera of a {@link StoryCaptureCameraFragment} between front and back facing.
 */
public final class FacingToggleClickListener implements View.OnClickListener {
    public final StoryCaptureCameraFragment fragment;

    public FacingToggleClickListener(final StoryCaptureCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        final CameraPreviewFragment previewFragment = this.fragment.cameraPreview;
        // The flag is flipped before the search, so the loop looks for the new facing; if no
        // camera matches, the flag stays flipped and no camera is opened.
        previewFragment.frontFacing = !previewFragment.frontFacing;
        final int count = previewFragment.cameraView.cameraList.getCount();
        // Example: with cameras [back, front] and frontFacing turning true, index 0 fails and
        // index 1 matches, so cameraId becomes 1 and camera 1 opens; break keeps a later match
        // from opening another camera.
        for (int index = 0; index < count; index++) {
            if (previewFragment.frontFacing && previewFragment.cameraView.cameraList.getFacing(index) == CameraSpec.Facing.FACING_FRONT
                    || !previewFragment.frontFacing && previewFragment.cameraView.cameraList.getFacing(index) == CameraSpec.Facing.FACING_BACK) {
                previewFragment.settings.cameraId = index;
                previewFragment.cameraView.openCamera(index);
                break;
            }
        }
    }
}
