package app.jobs;

import app.database.DatabaseHelper;

import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.LabelScanDao;

/** Label scans of the vintage still waiting for a match are Matched now it is stored. */
public class LabelScanJob {
    public final long vintageId;

    public LabelScanJob(long vintageId) {
        this.vintageId = vintageId;
    }

    public void execute() {
        for (LabelScan labelScan : DatabaseHelper.getLabelScanDao().queryBuilder()
                .where(LabelScanDao.Properties.Vintage_id.eq(vintageId), LabelScanDao.Properties.Match_status.eq(MatchStatus.None)).list()) {
            labelScan.match_status = MatchStatus.Matched;
            labelScan.update();
        }
    }
}
