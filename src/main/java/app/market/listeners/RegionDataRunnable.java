/*
 * Fills the region detail screen from a loaded RegionBackend, and runs on the UI thread, where
 * RegionLoadRunnable posts it. Each section is updated only when its data is present: the
 * hierarchy view when the region has parent or sub regions, and the statistics view when
 * statistics exist. The grape chips appear when some of the region's grape ids match stored
 * grapes. A section whose data is missing is left as it was.
 */
package app.market.listeners;

import app.database.DatabaseHelper;
import app.quadalio.market.views.pages.RegionHierarchyView;
import app.quadalio.market.views.pages.RegionStatisticsView;

import com.soltator.databasemanager.vivinomodels.GrapeDao;
import com.soltator.marketsection.R;
import com.soltator.marketsection.activities.PageDetailBaseActivity;
import com.soltator.marketsection.activities.RegionPageDetailActivity.RegionCallback;
import com.soltator.restmanager.vivinomodels.RegionBackend;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public final class RegionDataRunnable implements Runnable {
    public final RegionCallback regionListener;
    public final RegionBackend region;

    @Override
    public final void run() {
        RegionCallback listener = this.regionListener;
        RegionBackend rg = this.region;
        RegionHierarchyView hierarchyView;
        List chips;
        // Both branches do the same work, so the hierarchy refreshes when either list has entries.
        // It is skipped only when both lists are null or empty.
        if (rg.parentRegions != null && !rg.parentRegions.isEmpty()) {
            hierarchyView = listener.activity.regionHierarchyView;
            hierarchyView.region = rg;
            hierarchyView.refresh();
        } else if (rg.subRegions != null && !rg.subRegions.isEmpty()) {
            hierarchyView = listener.activity.regionHierarchyView;
            hierarchyView.region = rg;
            hierarchyView.refresh();
        }

        if (rg.statistics != null) {
            RegionStatisticsView statisticsView = listener.activity.statisticsView;
            int wc = rg.statistics.wineriesCount;
            int wnc = rg.statistics.winesCount;
            // Both counts are set before refresh so the view redraws with the new values.
            statisticsView.wineriesCount = wc;
            statisticsView.winesCount = wnc;
            statisticsView.refresh();
        }

        if (rg.grapes != null && !rg.grapes.isEmpty()) {
            GrapeDao g = DatabaseHelper.getGrapeDao();
            QueryBuilder grapeBuilder = g.queryBuilder();
            // Restrict the query to the region's grape ids.
            grapeBuilder.where(GrapeDao.Properties.Id.in(rg.grapes));
            chips = grapeBuilder.list();
            // Grape ids with no stored row return nothing, and when none match, no chips section
            // is shown.
            if (chips != null && !chips.isEmpty()) {
                PageDetailBaseActivity pageActivity = listener.activity;
                pageActivity.chipsSection.showChips(pageActivity, R.string.grapes, chips);
            }
        }

    }

    public RegionDataRunnable(RegionCallback listener, RegionBackend region) {
        this.regionListener = listener;
        this.region = region;
    }
}
