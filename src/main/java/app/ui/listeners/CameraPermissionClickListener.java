/*
 * Click handler on the story capture camera screen that either asks Android for the camera
 * permission or opens the app's system settings page. Nothing happens while the fragment has no
 * activity.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.support.CommonHelpers;

import com.soltator.fragments.StoryCaptureCameraFragment;

public final class CameraPermissionClickListener implements View.OnClickListener {
    public final StoryCaptureCameraFragment fragment;

    public CameraPermissionClickListener(StoryCaptureCameraFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        Fragment cameraFragment = this.fragment;
        if (cameraFragment.getActivity() != null) {
            // While Android reports that a rationale should be shown, the permission can still be
            // requested in-app. Request code 1 is the value the permission result callback
            // receives.
            if (cameraFragment.shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
                ActivityCompat.requestPermissions(cameraFragment.getActivity(), new String[]{"android.permission.CAMERA"}, 1);
            } else {
                // Sends the user to the app's system settings to grant the permission
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                StringBuilder builder = CommonHelpers.newBuilderWith("package:");
                // Forms a URI of the form package:<this app's package name>, which tells the
                // settings screen which app to show.
                builder.append(cameraFragment.getActivity().getPackageName());
                intent.setData(Uri.parse(builder.toString()));
                cameraFragment.startActivity(intent);
            }

        }
    }
}
