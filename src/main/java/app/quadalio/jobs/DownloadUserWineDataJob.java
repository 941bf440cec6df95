package app.quadalio.jobs;

import android.content.SharedPreferences;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;

import app.core.jobs.UserWineDataRequest;
import app.core.jobs.events.UserVintageRefreshEvent;
import app.database.DatabaseHelper;
import app.jobs.SerialJob;
import app.quadalio.helpers.ImageUriResolver;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.GrapeToVintage;
import com.soltator.databasemanager.vivinomodels.GrapeToVintageDao;
import com.soltator.jsonModels.UserWineData;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.DownloadPriceAvailabilityWorker;

import retrofit2.Response;

/**
 * Downloads the signed-in user's wine data: the catalogue (grapes, wine styles, countries,
 * regions) and the user's wines with their vintages, reviews and grapes, stored here, then their
 * prices (DownloadPriceAvailabilityWorker). The next download is due a day later; a failed one may
 * start again.
 */
public class DownloadUserWineDataJob extends SerialJob {
    public static final long UPDATE_INTERVAL_SECONDS = 24 * 60 * 60;

    public DownloadUserWineDataJob() {
        super(1, "user wine data");
    }

    @Override
    public void run() throws Throwable {
        long userId = CoreApplication.getUserId();
        SharedPreferences preferences = CoreApplication.instance.getPreferences();
        preferences.edit().putBoolean("downloading_user_wine_data", true).apply();
        try {
            Response<UserWineData> response = getRestInterface().getUserWineData(userId).execute();
            if (response.isSuccessful() && response.body() != null) {
                save(response.body());
                // then the market prices of the user's wines, which My wines sorts and sections by
                ConnectedWorker.enqueueUniqueWork(DownloadPriceAvailabilityWorker.class.getSimpleName(), Data.EMPTY,
                        DownloadPriceAvailabilityWorker.class, ExistingWorkPolicy.REPLACE);
                preferences.edit().putLong("next_update_time_" + userId, System.currentTimeMillis() / 1000 + UPDATE_INTERVAL_SECONDS).apply();
                // the taste profile and the collection counts are read again from the downloaded styles and wines
                CoreApplication.jobManager.addJob(new UserWineDataRequest(userId));
            }
        } finally {
            preferences.edit().remove("downloading_user_wine_data").putBoolean("DOWNLOADING_USER_WINE_DATA_STARTED", false).apply();
            postEvent(new UserVintageRefreshEvent());
        }
    }

    static void save(UserWineData data) {
        DatabaseHelper.getGrapeDao().insertOrReplaceInTx(data.grapes);
        DatabaseHelper.getWineStyleDao().insertOrReplaceInTx(data.wine_styles);
        DatabaseHelper.getCountryDao().insertOrReplaceInTx(data.countries);
        DatabaseHelper.getRegionDao().insertOrReplaceInTx(data.regions);
        for (UserVintageBackend userVintage : data.user_vintages) {
            ImageUriResolver.saveUserVintage(userVintage, true);
            if (userVintage.vintage != null && userVintage.vintage.wine != null && userVintage.vintage.wine.grape_ids != null) {
                long vintageId = userVintage.vintage.getId();
                DatabaseHelper.getGrapeToVintageDao().queryBuilder().where(GrapeToVintageDao.Properties.VintageId.eq(vintageId))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
                for (Long grapeId : userVintage.vintage.wine.grape_ids) {
                    GrapeToVintage link = new GrapeToVintage();
                    link.grapeId = grapeId;
                    link.vintageId = vintageId;
                    DatabaseHelper.getGrapeToVintageDao().insert(link);
                }
            }
        }
    }
}
