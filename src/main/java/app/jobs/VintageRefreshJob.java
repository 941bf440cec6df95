package app.jobs;

import com.soltator.databasemanager.vivinomodels.Vintage;

/** Reads the vintage's row and grapes again, so the object holds what was stored. */
public class VintageRefreshJob {
    public final Vintage vintage;

    public VintageRefreshJob(Vintage vintage) {
        this.vintage = vintage;
    }

    public void execute() {
        vintage.refresh();
        vintage.resetGrapeList();
    }
}
