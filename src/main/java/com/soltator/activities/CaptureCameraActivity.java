package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.activity.handlers.CaptureFadeOutTask;
import app.database.DatabaseHelper;
import app.quadalio.helpers.ImageUriResolver;
import app.quadalio.scan.ScanMode;
import app.quadalio.tasks.UploadLabelTask;

import b.app.camera.ImportMode;
import b.app.util.PhotoStorage;

import com.soltator.CoreApplication;
import com.soltator.MainApplication;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.fragments.QuickCompareFragment;
import com.soltator.fragments.ScanningFragment;

import java.io.File;
import java.io.IOException;

import soltator.web.app.R;
import standin.CameraStandIn;

/**
 * The camera ("scan_mode": LABEL, WINE_LIST or COMPARE). A label's photo becomes a wine of the
 * user's list, its picture sent to the server, and shows while it is scanned; a wine list's goes
 * on to its scan; compared labels line up below the camera. The white overlay flashes at each shot.
 */
public class CaptureCameraActivity extends AppCompatActivity implements QuickCompareFragment.Callback {
    public View overlayView;
    public ImportMode mode;
    public TextView compareCount;
    public QuickCompareFragment compareFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_camera);
        overlayView = findViewById(R.id.overlay);
        String scanMode = getIntent().getStringExtra("scan_mode");
        mode = ImportMode.LABEL;
        for (ImportMode importMode : ImportMode.values()) {
            if (importMode.name().equalsIgnoreCase(scanMode)) {
                mode = importMode;
            }
        }
        findViewById(R.id.shutter).setOnClickListener(v -> takePicture());
        findViewById(R.id.close).setOnClickListener(v -> finish());
        View about = findViewById(R.id.about_scanner);
        about.setVisibility(mode == ImportMode.WINE_LIST ? View.VISIBLE : View.GONE);
        about.setOnClickListener(v -> startActivity(new Intent(this, AboutWineListScannerActivity.class)));
        compareCount = findViewById(R.id.compare_count);
        if (mode == ImportMode.COMPARE) {
            compareFragment = new QuickCompareFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.compare_container, compareFragment).commitNow();
        }
        overlayView.post(new CaptureFadeOutTask(this));
    }

    /** The shutter: the camera hands over its photo. */
    public void takePicture() {
        File photo = new File(PhotoStorage.getCacheDirectoryPath(), "scan_" + System.currentTimeMillis() + ".jpg");
        try {
            CameraStandIn.takePicture(photo);
        } catch (IOException e) {
            CoreApplication.showToast(R.string.camera_failed);
            return;
        }
        overlayView.setAlpha(1.0f);
        overlayView.setVisibility(View.VISIBLE);
        overlayView.post(new CaptureFadeOutTask(this));
        onPictureTaken(photo);
    }

    public void onPictureTaken(File photo) {
        if (mode == ImportMode.WINE_LIST) {
            startActivity(new Intent(this, ScanningWineListImageActivity.class).putExtra("high_res_image", photo));
            finish();
        } else if (mode == ImportMode.COMPARE) {
            compareFragment.addPhoto(photo);
        } else {
            showScanning(ScanningFragment.newInstance(photo, saveLabel(photo)));
        }
    }

    /** The label, as a new wine of the user's list, and the job that sends its picture; the wine's local id. */
    public long saveLabel(File photo) {
        LabelScan labelScan = new LabelScan();
        labelScan.match_status = MatchStatus.None;
        labelScan.setImage_id(photo.getPath());
        DatabaseHelper.getLabelScanDao().insert(labelScan);
        UserVintage userVintage = ImageUriResolver.createUserVintage(labelScan, null);
        labelScan.setUser_vintage_id(userVintage.getLocal_id());
        labelScan.update();
        MainApplication.jobManager.addJob(new UploadLabelTask(photo, userVintage.getLocal_id(), ScanMode.SINGLE, null));
        setResult(RESULT_OK, new Intent().putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id()));
        return userVintage.getLocal_id();
    }

    /** Shows the fragment over the camera. */
    public void showScanning(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.scan_container, fragment).commitNow();
    }

    /** Back to the camera. */
    public void showCamera() {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.scan_container);
        if (shown != null) {
            getSupportFragmentManager().beginTransaction().remove(shown).commitNow();
        }
    }

    @Override
    public void onCountChanged(int count) {
        compareCount.setText(getResources().getQuantityString(R.plurals.compare_count, count, count));
        compareCount.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEmpty() {
        compareCount.setVisibility(View.GONE);
    }
}
