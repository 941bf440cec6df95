package app.quadalio.tasks;

import android.location.Location;

import app.database.DatabaseHelper;
import app.jobs.SerialJob;
import app.quadalio.scan.ScanMode;

import com.google.gson.JsonObject;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.workers.CheckOfflineLabelsWorker;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;

/**
 * Uploads the picture of a label taken for a wine of the user (a job of the job queue); the
 * wine's label scan gets the server's id, Completed and the server's match status (and the wine
 * the id of the server's user wine), or Failed when the server refuses it, or Offline without a
 * connection.
 */
public class UploadLabelTask extends SerialJob {
    public final File image;
    public final Long localUserVintageId;
    public final ScanMode scanMode;
    public final Location location;

    public UploadLabelTask(File image, Long localUserVintageId, ScanMode scanMode, Location location) {
        super(1, "label_uploads");
        this.image = image;
        this.localUserVintageId = localUserVintageId;
        this.scanMode = scanMode;
        this.location = location;
    }

    @Override
    public void run() throws Throwable {
        UserVintage userVintage = DatabaseHelper.getUserVintageDao().load(localUserVintageId);
        LabelScan labelScan = userVintage == null ? null : userVintage.getLabelScan();
        if (labelScan == null || !image.isFile()) {
            return;
        }
        Response<JsonObject> response;
        try {
            response = getRestInterface().uploadLabelScan(RequestBody.create(MediaType.parse("image/jpeg"), image),
                    scanMode, userVintage.getId(), location == null ? null : location.getLatitude(),
                    location == null ? null : location.getLongitude()).execute();
        } catch (IOException e) {
            // no connection: the scan waits as Offline for CheckOfflineLabelsWorker, which runs once online
            labelScan.match_status = MatchStatus.Offline;
            labelScan.update();
            CheckOfflineLabelsWorker.enqueueOfflineLabels();
            return;
        }
        if (response.isSuccessful()) {
            labelScan.setId(response.body().get("id").getAsLong());
            labelScan.upload_status = UploadStatus.Completed;
            labelScan.match_status = MatchStatus.valueOf(response.body().get("match_status").getAsString());
            // the user wine the server keeps for the scan: its match is synced by that id
            userVintage.setId(response.body().get("user_vintage_id").getAsLong());
            userVintage.update();
        } else {
            labelScan.upload_status = UploadStatus.Failed;
        }
        labelScan.update();
    }
}
