/*
 * Runs through the given label scan ids one at a time. Each scan is loaded from the local database
 * and its linked user vintage is fetched from the server. A response that carries a vintage id
 * marks the scan matched, stores it and starts pulling that vintage. Scans that changed are
 * collected and posted together in one LabelScansUpdatedEvent at the end.
 */
package app.ui.events;

import app.core.jobs.events.LabelScansUpdatedEvent;
import app.database.DatabaseHelper;
import app.jobs.SerialJob;
import app.labelscan.ui.VintageSyncTask;
import app.quadalio.helpers.ImageUriResolver;

import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.LabelScanDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Asks the server about label scans still waiting for their wine: a scan whose user vintage now
 * has a vintage is stored as matched, and that vintage's data is pulled (VintageSyncTask). The scans
 * that changed are posted.
 */
public class LabelScanSyncEvent extends SerialJob {
    public final List<Long> labelScanIds = new ArrayList<>();

    /** One scan (labelScanId) or several (labelScanIds), by their server ids. */
    public LabelScanSyncEvent(Long labelScanId, List<Long> labelScanIds) {
        super(1, "label scans");
        // The single id goes first, then the list; duplicates are kept, so an id passed both ways
        // is looked up twice.
        if (labelScanId != null) {
            this.labelScanIds.add(labelScanId);
        }
        if (labelScanIds != null) {
            this.labelScanIds.addAll(labelScanIds);
        }
    }

    @Override
    public void run() throws Throwable {
        List<LabelScan> updated = new ArrayList<>();
        for (Long id : labelScanIds) {
            LabelScan labelScan = DatabaseHelper.getLabelScanDao().queryBuilder().where(LabelScanDao.Properties.Id.eq(id)).limit(1).unique();
            UserVintage userVintage = labelScan == null ? null : DatabaseHelper.getUserVintageDao().queryBuilder()
                    .where(UserVintageDao.Properties.Local_label_id.eq(labelScan.local_id)).limit(1).unique();
            // Skips a scan missing locally, one with no linked user vintage, and a user vintage
            // without a server id, since the request needs that id.
            if (userVintage == null || userVintage.getId() == null) {
                continue;
            }
            // A blocking call; an exception here leaves run, which drops the remaining ids and the
            // event for scans already updated.
            Response<UserVintageBackend> response = getRestInterface().getUserVintage(userVintage.getId(), true).execute();
            // A failed response, an empty body or a body with no vintage id leaves the scan as it
            // was.
            if (response.isSuccessful() && response.body() != null && response.body().vintage_id != null) {
                ImageUriResolver.saveUserVintage(response.body(), true);
                labelScan.vintage_id = response.body().vintage_id;
                labelScan.match_status = MatchStatus.Matched;
                labelScan.update();
                updated.add(labelScan);
                new VintageSyncTask(labelScan.vintage_id, userVintage.getLocal_id()).start();
            }
        }
        if (!updated.isEmpty()) {
            postEvent(new LabelScansUpdatedEvent(updated));
        }
    }
}
