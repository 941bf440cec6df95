/*
 * Binds the top row of a scan whose upload must be repeated, on top of the base label scan
 * binding. The try again button is enabled only when the scan has a user vintage and its image
 * path names an existing file. A tap clears the scan's upload status and saves it, queues a new
 * single-mode label upload for that photo and vintage, and disables the button so that one tap
 * queues one job.
 */
package app.quadalio.details;

import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import app.labelscan.ui.LabelScanViewHolder;
import app.quadalio.scan.ScanMode;
import app.quadalio.tasks.UploadLabelTask;
import app.support.CommonHelpers;

import com.soltator.MainApplication;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;

import java.io.File;

import soltator.web.app.R;

/** Top row of a scan whose photo could not be sent or matched: "try again" sends the photo again. */
public class UploadingWineViewHolder extends LabelScanViewHolder {

    public UploadingWineViewHolder(ViewGroup parent, AppCompatActivity activity) {
        super(CommonHelpers.inflateView(parent, R.layout.uploadingwine_top, parent, false), activity);
    }

    @Override
    public void bind(LabelScan labelScan, UserVintage userVintage) {
        super.bind(labelScan, userVintage);
        File photo = labelScan.getImage_id() == null ? null : new File(labelScan.getImage_id());
        boolean retry = userVintage != null && photo != null && photo.isFile();
        itemView.findViewById(R.id.try_again).setEnabled(retry);
        itemView.findViewById(R.id.try_again).setOnClickListener(v -> {
            labelScan.upload_status = null;
            labelScan.update();
            MainApplication.jobManager.addJob(new UploadLabelTask(photo, userVintage.getLocal_id(), ScanMode.SINGLE, null));
            v.setEnabled(false);
        });
    }
}
