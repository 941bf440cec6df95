/*
 * Background thread that refreshes one vintage and its related data from the server into the local
 * database, then posts events so screens can reload. It reloads the user vintage when a local id
 * is given, then fetches vintage details. After that it runs link and refresh jobs for the wine,
 * winery and style, syncs the user's style ranking and the winery details, and, behind a feature
 * toggle, the match percentage. It ends by posting ReloadVintageEvent. running is checked between
 * steps, and several failures return early, so that final event is posted only when the run
 * reaches the end.
 */
package app.labelscan.ui;

import android.util.Log;

import app.quadalio.util.FeatureKey;
import app.quadalio.util.FeatureToggles;
import app.quadalio.helpers.ImageUriResolver;
import app.quadalio.helpers.VintageHelper;
import app.quadalio.helpers.WineryStore;
import app.jobs.LabelScanJob;
import app.jobs.LocalWineJob;
import app.jobs.VintageRefreshJob;
import app.jobs.WineLinkJob;
import app.jobs.WineStyleLinkJob;
import app.jobs.WineryLinkJob;
import app.jobs.styles.ViewedWineJob;
import app.jobs.events.VintageChangedEvent;
import app.labelscan.ui.events.WineChangedEvent;
import app.labelscan.ui.events.WineryChangedEvent;
import app.labelscan.ui.events.ReloadVintageEvent;

import app.database.DatabaseHelper;
import app.quadalio.api.ApiClient;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.AbstractDao;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.MatchPercentage;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.jsonModels.MatchPercentageBackend;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.restmanager.vivinomodels.UserWineStyleBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.restmanager.vivinomodels.WineryBackend;
import com.soltator.retrofit.TopListInclude;

import retrofit2.Response;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class VintageSyncTask extends Thread {
    public static final String TAG = VintageSyncTask.class.getSimpleName();

    /**
     * Used both as the key for the local Vintage lookup and, as a string, as the id in the details
     * request.
     */
    public final long vintageId;
    /**
     * Local key of the user vintage row; null skips the user vintage step.
     */
    public final Long userVintageId;
    /**
     * Loaded at the start of run and used again near the end to refresh its linked vintage.
     */
    public UserVintage uv;
    public final AtomicBoolean running = new AtomicBoolean(false);
    public boolean forceReload;

    public VintageSyncTask(long vintageId, Long userVintageId) {
        this.vintageId = vintageId;
        this.userVintageId = userVintageId;
        this.forceReload = false;
    }

    public VintageSyncTask(long vintageId, Long userVintageId, boolean forceReload) {
        this.vintageId = vintageId;
        this.userVintageId = userVintageId;
        this.forceReload = forceReload;
    }

    @Override
    public void run() {
        // Set at the start of run, so a stop requested before the thread starts is overwritten.
        running.set(true);

        // DL user vintage data.
        if (this.userVintageId != null) {
            uv = DatabaseHelper.getUserVintageDao().load(userVintageId);
            // Only a row that already has a server id is fetched; a purely local user vintage is
            // skipped and the run goes on.
            if (uv != null && uv.getId() != null) {
                try {
                    Response<UserVintageBackend> response = ApiClient.getInstance().getService().getUserVintage(uv.getId(), true).execute();
                    // A failed response or IO error here ends the whole run, so the vintage is not
                    // synced either.
                    if (!response.isSuccessful())
                        return;
                    UserVintageBackend m = response.body();
                    ImageUriResolver.saveUserVintage(m, true);
                } catch (IOException e) {
                    return;
                }
                try {
                    // Reloads uv from the database after the save; any failure is ignored.
                    uv.refresh();
                } catch (Exception e) {
                }
            }
        }

        if (!running.get()) return;

        //DL vintage details
        Vintage vintage = DatabaseHelper.getVintageDao().load(vintageId);
        // The details request is always made, whether or not a local row exists or
        // forceReload is set.
        {
            try {
                Response<VintageBackend> response = null;
                // isDetailsComplete picks between two request forms, and the first passes one
                // extra trailing true. The stored "pref_key_state" is sent, or null when it is
                // unset.
                if (VintageHelper.isDetailsComplete(vintage)) {
                    response = ApiClient.getInstance().getService().getVintageDetails(String.valueOf(vintageId), true, TopListInclude.reference, true, null, null, CoreApplication.instance.getPreferences().getString("pref_key_state", null), true).execute();
                } else {
                    response = ApiClient.getInstance().getService().getVintageDetails(String.valueOf(vintageId), true, TopListInclude.reference, true, null, null, CoreApplication.instance.getPreferences().getString("pref_key_state", null)).execute();
                }

                if (!response.isSuccessful())
                    return;

                VintageBackend vb = response.body();
                VintageHelper.saveVintage(vb, false);

                // Reloads by the id the server returned, so the object used below is the row
                // written by saveVintage, not the one loaded before the request.
                vintage = DatabaseHelper.getVintageDao().load(vb.getId());
            } catch (IOException e) {
                return;
            }
        }

        // Stops when no local vintage exists even after the save.
        if (vintage == null) return;

        if (!running.get()) return;

        Wine wine = vintage.getLocal_wine();

        try {
            // The winery event fires only for status 3; comparing with Integer.valueOf(3).equals
            // avoids unboxing a null status.
            if (vintage.getLocal_wine() != null && vintage.getLocal_wine().getLocal_winery() != null && Integer.valueOf(3).equals(vintage.getLocal_wine().getLocal_winery().getStatus())) {
                EventBus.getDefault().post(new WineryChangedEvent(vintageId, vintage.getLocal_wine().getLocal_winery().getId()));
            }

            // Jobs and events in this block run in this order. Any throwable is logged and the run
            // goes on to the refresh step, so a failing job skips only the items after it in the
            // block.
            new LocalWineJob(vintageId, 4).execute();
            EventBus.getDefault().post(new VintageChangedEvent(vintageId));

            new LabelScanJob(vintageId).execute();
            if (wine != null) {
                new WineLinkJob(vintage.getWine_id(), vintageId).execute();
                EventBus.getDefault().post(new WineChangedEvent(vintageId, wine.getId()));
                // The style and winery link jobs need the winery id, so they are skipped for a
                // wine without one.
                if (wine.getWinery_id() != null) {
                    new WineStyleLinkJob(vintageId, wine.getWinery_id(), vintage.getWine_id()).execute();
                    new WineryLinkJob(vintageId, wine.getWinery_id(), true).execute();
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "Throwable: " + e);
        }

        if (!running.get()) return;

        try {
            // Errors are swallowed so the style and winery steps still run.
            new VintageRefreshJob(vintage).execute();
        } catch (Throwable e) {
        }

        if (!running.get()) return;

        try {
            if (wine != null && wine.getStyle_id() != null) {
                // A failed style response ends the run, skipping the winery, the match percentage
                // and the reload event.
                Response<UserWineStyleBackend> response = ApiClient.getInstance().getService().getUserStyle(ApiClient.getInstance().getUserId(), wine.getStyle_id()).execute();
                if (!response.isSuccessful())
                    return;

                UserWineStyleBackend ruvm = response.body();
                if (ruvm != null) {
                    // session is the same UserWineStyleDao, held as a raw AbstractDao for the
                    // insertOrReplace below.
                    AbstractDao session = DatabaseHelper.getUserWineStyleDao();

                    // sync the user wine style again.
                    UserWineStyle uws = DatabaseHelper.getUserWineStyleDao().queryBuilder()
                            .where(UserWineStyleDao.Properties.Style_id.eq(ruvm.getStyle_id()), UserWineStyleDao.Properties.User_id.eq(ApiClient.getInstance().getUserId())).limit(1).unique();
                    // The existing row and both of its rankings are deleted before the new
                    // rankings are inserted, so the old ranking rows are removed with it.
                    if (uws != null) {
                        if (uws.getCountryRanking() != null) {
                            uws.getCountryRanking().delete();
                        }
                        if (uws.getFriendsRanking() != null) {
                            uws.getFriendsRanking().delete();
                        }
                        uws.delete();
                    }

                    if (ruvm.rankings != null) { // insert / update rankings on the user wine style object.
                        if (ruvm.rankings.country != null) {
                            // insert returns the new row key, which becomes the ranking id on the
                            // backend object before it is stored.
                            ruvm.setRanking_country_id(DatabaseHelper.getRankingDao().insert(ruvm.rankings.country));
                        }

                        if (ruvm.rankings.friends != null) {
                            ruvm.setRanking_friends_id(DatabaseHelper.getRankingDao().insert(ruvm.rankings.friends));
                        }
                    }

                    // The user id is set here so the stored row matches the user and style lookup
                    // used above.
                    ruvm.setUser_id(ApiClient.getInstance().getUserId());
                    session.insertOrReplace(ruvm);
                }
            }

            // Refreshes the vintage linked to the user vintage after the saves above; errors are
            // ignored.
            if (uv != null) {
                try {
                    Vintage linkedVintage = uv.getLocal_vintage();
                    if (linkedVintage != null) {
                        linkedVintage.refresh();
                    }
                } catch (Exception e) {
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
            return;
        }

        try {
            if (!running.get()) return;

            // Get winery.
            if (wine != null && wine.getWinery_id() != null) {
                try {
                    Response<WineryBackend> response = ApiClient.getInstance().getService().getWineryDetails(wine.getWinery_id()).execute();
                    // Winery failures, whether a failed response or an IO error, are ignored and
                    // do not stop the run.
                    if (response.isSuccessful())
                        WineryStore.save(response.body());
                } catch (IOException e) {
                }
            }

            // update style information
            if (wine != null && wine.getStyle_id() != null) {
                WineStyle ws = DatabaseHelper.getWineStyleDao().load(wine.getStyle_id());
                // A missing style row triggers a reload through ViewedWineJob after its cache is
                // cleared, with any throwable ignored; otherwise the wine and style ids are set as
                // Crashlytics custom keys.
                if (ws == null) {
                    // update the table if we dont have the data locally.
                    try {
                        ViewedWineJob.clearCache();
                        new ViewedWineJob().execute();
                    } catch (Throwable wle) {
                    }
                } else {
                    // send it to tracker.
                    FirebaseCrashlytics.getInstance().setCustomKey("wineId", Long.toString(wine.getId()));
                    FirebaseCrashlytics.getInstance().setCustomKey("styleId", Long.toString(wine.getStyle_id()));
                }
            }

            if (!running.get()) return;

            // Fetched only when the toggle value is exactly 1; the row is keyed by vintageId and
            // replaced on each sync.
            if (FeatureToggles.getInstance().getValue(FeatureKey.match_for_you) == 1) {
                // get match percentage of wine for current user
                Response<MatchPercentageBackend> response = ApiClient.getInstance().getService().getMatchPercentage(CoreApplication.getCurrentLocale(), vintageId).execute();
                // An unsuccessful response is skipped and the reload event still follows; an
                // IOException jumps to the catch below and skips the event.
                if (response.isSuccessful()) {
                    MatchPercentageBackend mpb = response.body();
                    MatchPercentage mp = new MatchPercentage(vintageId, mpb.matchPercentage, mpb.status);
                    DatabaseHelper.daoSession.getMatchPercentageDao().insertOrReplace(mp);
                }
            }

            if (!running.get()) return;

            // Posted only when every step above let the run get this far.
            EventBus.getDefault().post(new ReloadVintageEvent(vintageId));
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
        }
    }
}
