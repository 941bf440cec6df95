package app.jobs;

import app.database.DatabaseHelper;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.LabelScanDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;

/** The user's wines whose label scans show the vintage, and have no vintage yet, get it. */
public class LocalWineJob {
    public final long vintageId;

    /** The priority is the job queue's; run here, the job runs at once. */
    public LocalWineJob(long vintageId, int priority) {
        this.vintageId = vintageId;
    }

    public void execute() {
        for (LabelScan labelScan : DatabaseHelper.getLabelScanDao().queryBuilder()
                .where(LabelScanDao.Properties.Vintage_id.eq(vintageId)).list()) {
            for (UserVintage userVintage : DatabaseHelper.getUserVintageDao().queryBuilder()
                    .where(UserVintageDao.Properties.Local_label_id.eq(labelScan.getLocal_id()),
                            UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()),
                            UserVintageDao.Properties.Vintage_id.isNull()).list()) {
                userVintage.vintage_id = vintageId;
                userVintage.update();
            }
        }
    }
}
