/*
 * Shows a camera preview for story photos once the CAMERA permission is held, and otherwise a
 * permission panel whose button is wired to a CameraPermissionClickListener. The preview is a
 * child CameraPreviewFragment created on the first resume with the permission held; its picture
 * listener turns the photo file into a file URI and passes it to the activity if that implements
 * MediaStoreFragment.ContentSelectedListener. Capture, facing and close buttons go to listeners
 * built with this fragment.
 */
package com.soltator.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.ui.listeners.CameraPermissionClickListener;
import app.ui.listeners.FacingToggleClickListener;
import app.ui.listeners.StoryCaptureClickListener;
import app.ui.listeners.StoryCaptureCloseListener;

import com.soltator.camera.CameraPreviewFragment;

import soltator.web.app.R;

/** Takes a story photo with the camera and hands it to the activity; needs the camera permission. */
public class StoryCaptureCameraFragment extends Fragment {
    public CameraPreviewFragment cameraPreview;
    /** The same preview, under the name the capture code uses. */
    public CameraPreviewFragment cameraHelper;
    public View permissionView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_story_capture_camera, container, false);
        permissionView = view.findViewById(R.id.permission_container);
        ((TextView) view.findViewById(R.id.permission_text)).setText(R.string.camera_permission_needed);
        view.findViewById(R.id.permission_button).setOnClickListener(new CameraPermissionClickListener(this));
        view.findViewById(R.id.capture_button).setOnClickListener(new StoryCaptureClickListener(this));
        view.findViewById(R.id.facing_button).setOnClickListener(new FacingToggleClickListener(this));
        view.findViewById(R.id.close_button).setOnClickListener(new StoryCaptureCloseListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume so a permission granted in the system dialog takes effect on
        // return.
        boolean granted = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        permissionView.setVisibility(granted ? View.GONE : View.VISIBLE);
        // The null check creates the preview once per fragment instance; later resumes keep the
        // same child.
        if (granted && cameraPreview == null) {
            cameraPreview = cameraHelper = new CameraPreviewFragment();
            cameraPreview.pictureListener = photo -> {
                // An activity without the interface, or none at all since instanceof is false for
                // null, drops the photo.
                if (getActivity() instanceof MediaStoreFragment.ContentSelectedListener) {
                    ((MediaStoreFragment.ContentSelectedListener) getActivity()).onContentSelected(Uri.fromFile(photo).toString());
                }
            };
            // commitNow attaches the child at once, so the preview is in place before onResume
            // returns.
            getChildFragmentManager().beginTransaction().replace(R.id.preview_container, cameraPreview).commitNow();
        }
    }
}
