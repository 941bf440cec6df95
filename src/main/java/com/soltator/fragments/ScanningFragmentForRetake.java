/*
 * Loads the label scan named by the local_label_id argument and shows the new photo if photo is
 * set, else the scan's current image file if that file exists. The use button stays disabled until
 * photo is set; pressing it points the scan at the new file, clears its match and upload state,
 * queues an UploadLabelTask and finishes the activity with RESULT_OK. The retake button is wired
 * to a ScanRetakeClickListener, and startRetake asks the host CaptureCameraActivity to show its
 * camera.
 */
package com.soltator.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.database.DatabaseHelper;
import app.quadalio.scan.ScanMode;
import app.quadalio.tasks.UploadLabelTask;
import app.ui.listeners.RetakeCallback;
import app.ui.listeners.RetakeImageLoader;
import app.ui.listeners.ScanRetakeClickListener;

import com.soltator.MainApplication;
import com.soltator.activities.CaptureCameraActivity;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.squareup.picasso.Picasso;

import java.io.File;

import soltator.web.app.R;

/**
 * A label's photo to replace: its earlier photo, then the new shot; "retake" goes to the camera,
 * "use" puts the new photo in place and sends it to the server.
 */
public class ScanningFragmentForRetake extends Fragment {

    /** Told when a photo shows, loaded or not. */
    public interface ImageLoadListener {
        void onImageLoaded();
    }

    public ImageView imageView;
    public View useButton;
    public LabelScan labelScan;
    public File photo;

    public static ScanningFragmentForRetake newInstance(long localLabelId) {
        ScanningFragmentForRetake fragment = new ScanningFragmentForRetake();
        Bundle args = new Bundle();
        args.putLong("local_label_id", localLabelId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Static so listeners can call it with the fragment; the host must be a CaptureCameraActivity
     * or the cast throws.
     */
    public static void startRetake(ScanningFragmentForRetake fragment) {
        ((CaptureCameraActivity) fragment.requireActivity()).showCamera();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scanning_retake, container, false);
        imageView = view.findViewById(R.id.retake_image);
        useButton = view.findViewById(R.id.use_photo);
        useButton.setOnClickListener(v -> usePhoto());
        view.findViewById(R.id.retake_photo).setOnClickListener(new ScanRetakeClickListener(this));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        labelScan = DatabaseHelper.getLabelScanDao().load(requireArguments().getLong("local_label_id"));
        // Called before any load so the use button starts in the right state even when no image
        // loads.
        onImageLoaded();
        // A new photo wins over the stored image; it is loaded after layout through post.
        if (photo != null) {
            imageView.post(new RetakeImageLoader(this, photo, this::onImageLoaded));
        } else if (labelScan != null && labelScan.getImage_id() != null && new File(labelScan.getImage_id()).isFile()) {
            Picasso.get().load(new File(labelScan.getImage_id())).into(imageView, new RetakeCallback(this, this::onImageLoaded));
        }
    }

    /** Use is offered once there is a new shot. */
    public void onImageLoaded() {
        // Enabled exactly when a new photo is set, whether or not its load worked.
        useButton.setEnabled(photo != null);
    }

    /** The label gets the new photo, to be matched again; its picture is sent. */
    public void usePhoto() {
        // Reached only from the use button, which is enabled only with photo set, so photo is not
        // null here.
        labelScan.setImage_id(photo.getPath());
        labelScan.match_status = MatchStatus.None;
        // Clearing the old match and upload state keeps results of the earlier image off the new
        // one.
        labelScan.upload_status = null;
        labelScan.update();
        // Queued on the application's job manager before the activity finishes.
        MainApplication.jobManager.addJob(new UploadLabelTask(photo, labelScan.getUser_vintage_id(), ScanMode.SINGLE, null));
        requireActivity().setResult(Activity.RESULT_OK);
        requireActivity().finish();
    }
}
