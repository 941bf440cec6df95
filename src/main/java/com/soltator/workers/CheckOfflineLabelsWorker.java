/*
 * Re-queues label scans whose match status is Offline so their images get uploaded.
 * enqueueOfflineLabels collects the local ids of those scans and schedules one unique work under a
 * fixed name with REPLACE, so the newest id list replaces any pending one. doWork reloads each
 * scan, skips those no longer Offline, finds the current user's vintage linked to the scan's local
 * label id, resolves the label image and adds an UploadLabelTask to the job manager. The worker
 * only queues the uploads and does not perform them itself.
 */
package com.soltator.workers;

import android.content.Context;
import android.net.Uri;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.database.DatabaseHelper;
import app.quadalio.scan.ScanMode;
import app.quadalio.tasks.UploadLabelTask;
import app.quadalio.util.ImageUrls;
import app.quadalio.helpers.VintageHelper;

import app.support.CommonHelpers;
import com.soltator.CoreApplication;
import com.soltator.MainApplication;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.LabelScanDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;

import java.io.File;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class CheckOfflineLabelsWorker extends ConnectedWorker {

    public CheckOfflineLabelsWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /** Queues the upload of the label scans left Offline, if any; it runs once the device is online. */
    public static void enqueueOfflineLabels() {
        List<LabelScan> offline = DatabaseHelper.getLabelScanDao().queryBuilder().where(LabelScanDao.Properties.Match_status.eq(MatchStatus.Offline.name())).list();
        long[] ids = new long[offline.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = offline.get(i).getLocal_id();
        }
        // No work is scheduled when no Offline scans exist.
        if (ids.length > 0) {
            enqueueUniqueWork("CheckOfflineLabelsWorker", new Data.Builder().putLongArray("label scan ids", ids).build(),
                    CheckOfflineLabelsWorker.class, ExistingWorkPolicy.REPLACE);
        }
    }

    @Override
    public ListenableWorker.Result doWork() {
        // Data keeps long arrays boxed in its key-value map, so the value is read as Long[] and
        // unboxed here.
        Object extraObjectIds = getInputData().getKeyValueMap().get("label scan ids");
        long[] ids = null;
        if (extraObjectIds instanceof Long[]) {
            Long[] longValues = (Long[]) extraObjectIds;
            long[] longs = new long[longValues.length];
            for (int i = 0; i < longs.length; i++) {
                longs[i] = longValues[i];
            }
            ids = longs;
        }
        // A missing or wrongly typed id array fails the work.
        if (ids == null) {
            return new ListenableWorker.Result.Failure();
        }
        // Queue the images of scans taken offline for upload
        for (long labelScanId : ids) {
            LabelScan matchedLabelScan = DatabaseHelper.getLabelScanDao().load(labelScanId);
            // The status is checked again because a scan may have been matched between enqueueing
            // and running; deleted scans load as null and are skipped.
            if (matchedLabelScan != null && matchedLabelScan.getMatch_status() == MatchStatus.Offline) {
                QueryBuilder<UserVintage> queryBuilder = DatabaseHelper.getUserVintageDao().queryBuilder();
                WhereCondition userCondition = CommonHelpers.getCoreEntity(UserVintageDao.Properties.User_id);
                WhereCondition[] conditions = {UserVintageDao.Properties.Local_label_id.eq(matchedLabelScan.getLocal_id())};
                // Restricts the search to the current user's quadalio that have the scan's local
                // label id, and keeps only the first match.
                queryBuilder.where(userCondition, conditions);
                queryBuilder.limit(1);
                UserVintage userVintage = queryBuilder.unique();
                Uri labelImage;
                // A local wine image is preferred; otherwise the URI is built from the image base
                // URL plus the scan's image id.
                if (matchedLabelScan.getWineImage() != null) {
                    labelImage = VintageHelper.getImageUri(matchedLabelScan.getWineImage());
                } else {
                    labelImage = Uri.parse(ImageUrls.getBaseUrl() + matchedLabelScan.getImage_id());
                }
                // A scan without an image or without a matching vintage is skipped and stays
                // Offline, so a later enqueue picks it up again.
                if (labelImage != null && userVintage != null) {
                    MainApplication.jobManager.addJob(
                            new UploadLabelTask(
                                    new File(labelImage.getPath()),
                                    userVintage.getLocal_id(),
                                    ScanMode.SINGLE,
                                    null));
                }
            }
        }
        // Success is returned however many uploads were queued, including none.
        return new ListenableWorker.Result.Success();
    }
}
