/*
 * Click handler that closes the story capture screen. It uses supportFinishAfterTransition, so any
 * shared-element return transition plays before the activity finishes.
 */
package app.ui.listeners;

import android.view.View;

import com.soltator.fragments.StoryCaptureCameraFragment;

public final class StoryCaptureCloseListener implements View.OnClickListener {
    public final StoryCaptureCameraFragment fragment;

    public StoryCaptureCloseListener(StoryCaptureCameraFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        this.fragment.getActivity().supportFinishAfterTransition();
    }
}
