package app.jobs;

import app.database.DatabaseHelper;

import com.soltator.databasemanager.vivinomodels.Vintage;

/**
 * Once the vintage's wine has its winery stored, its light winery (the name a user typed for a
 * wine of no known winery) goes, when dropLight is set.
 */
public class WineryLinkJob {
    public final long vintageId;
    public final Long wineryId;
    public final boolean dropLight;

    public WineryLinkJob(long vintageId, Long wineryId, boolean dropLight) {
        this.vintageId = vintageId;
        this.wineryId = wineryId;
        this.dropLight = dropLight;
    }

    public void execute() {
        Vintage vintage = DatabaseHelper.getVintageDao().load(vintageId);
        if (dropLight && vintage != null && vintage.getWine_id() != null && DatabaseHelper.getWineryDao().load(wineryId) != null) {
            DatabaseHelper.daoSession.getLightWineryDao().deleteByKey(vintage.getWine_id());
        }
    }
}
