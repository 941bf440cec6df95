package com.soltator.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.fragment.app.Fragment;

import app.database.DatabaseHelper;
import app.ui.listeners.ScanCountdownTimer;
import app.ui.listeners.ScanImageLoader;
import app.ui.listeners.ScanningClickListener;

import com.soltator.activities.CaptureCameraActivity;
import com.soltator.databasemanager.vivinomodels.UserVintage;

import java.io.File;

import soltator.web.app.R;

/**
 * A label's photo while it is scanned: the preview, then (after a short wait) whether its picture
 * reached the server or is still to go; "scan again" goes back to the camera.
 */
public class ScanningFragment extends Fragment {
    public static final String TAG = ScanningFragment.class.getSimpleName();
    /** How long the scan shows before its state (ms). */
    public static final long SCAN_TIME = 3000L;

    /** Told when the preview shows. */
    public interface PreviewCallback {
        void onPreviewReady();
    }

    public ImageView previewImage;
    public ViewAnimator flipper;
    public TextView statusText;
    public UserVintage userVintage;
    public ScanCountdownTimer timer;

    public static ScanningFragment newInstance(File image, long localUserVintageId) {
        ScanningFragment fragment = new ScanningFragment();
        Bundle args = new Bundle();
        args.putSerializable("image", image);
        args.putLong("local_user_vintage_id", localUserVintageId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scanning, container, false);
        previewImage = view.findViewById(R.id.scan_preview);
        flipper = view.findViewById(R.id.scan_flipper);
        statusText = view.findViewById(R.id.scan_status);
        view.findViewById(R.id.scan_again).setOnClickListener(new ScanningClickListener(this));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        userVintage = DatabaseHelper.getUserVintageDao().load(requireArguments().getLong("local_user_vintage_id"));
        previewImage.post(new ScanImageLoader(this, (File) requireArguments().getSerializable("image"), () -> {
            timer = new ScanCountdownTimer(this, SCAN_TIME, SCAN_TIME, 1);
            timer.start();
        }));
    }

    @Override
    public void onDestroyView() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }

    /** The label's picture reached the server: the wine is in the user's list. */
    public void showScanCompleted(boolean animate) {
        statusText.setText(R.string.label_scan_completed);
    }

    /** The label's picture is not sent yet: it goes when it can. */
    public void showScanPending(boolean animate) {
        statusText.setText(R.string.label_scan_pending);
    }

    /** Back to the camera for another label. */
    public void restartScan() {
        ((CaptureCameraActivity) requireActivity()).showCamera();
    }
}
