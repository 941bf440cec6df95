/*
 * Loads the vintage by id and sets its wine only when the vintage exists, has no wine yet and a
 * wine id was given. An existing link is never overwritten.
 */
package app.jobs;

import app.database.DatabaseHelper;

import com.soltator.databasemanager.vivinomodels.Vintage;

/** Links the stored vintage to its wine when the row has none. */
public class WineLinkJob {
    public final Long wineId;
    public final long vintageId;

    public WineLinkJob(Long wineId, long vintageId) {
        this.wineId = wineId;
        this.vintageId = vintageId;
    }

    public void execute() {
        Vintage vintage = DatabaseHelper.getVintageDao().load(vintageId);
        if (vintage != null && vintage.getWine_id() == null && wineId != null) {
            vintage.wine_id = wineId;
            vintage.update();
        }
    }
}
