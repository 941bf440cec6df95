/*
 * Loads the wine by id and writes wineryId into it only when its winery is unset, so an existing
 * winery stays.
 */
package app.jobs;

import app.database.DatabaseHelper;

import com.soltator.databasemanager.vivinomodels.Wine;

/** Links the vintage's stored wine to its winery when the row has none. */
public class WineStyleLinkJob {
    public final long vintageId;
    public final Long wineryId;
    public final Long wineId;

    public WineStyleLinkJob(long vintageId, Long wineryId, Long wineId) {
        this.vintageId = vintageId;
        this.wineryId = wineryId;
        this.wineId = wineId;
    }

    public void execute() {
        // A null wineId skips the database lookup altogether.
        Wine wine = wineId == null ? null : DatabaseHelper.getWineDao().load(wineId);
        if (wine != null && wine.getWinery_id() == null) {
            wine.winery_id = wineryId;
            wine.update();
        }
    }
}
