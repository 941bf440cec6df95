/*
 * Clears cached price data and passes the current user's vintage ids to CartSessionClearer in
 * batches. It empties the price availability, market price and median tables and detaches cached
 * vintage entities. It then walks the user's vintages that have a non-null vintage id through a
 * lazy list. No network call is made here.
 */
package com.soltator.workers;

import android.content.Context;

import androidx.work.WorkerParameters;

import app.quadalio.helpers.CartSessionClearer;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;

import java.util.ArrayList;

import com.soltator.CoreApplication;
import app.database.DatabaseHelper;
import org.greenrobot.greendao.query.LazyList;
import org.greenrobot.greendao.query.QueryBuilder;

public class DownloadPriceAvailabilityWorker extends ConnectedWorker {

    public DownloadPriceAvailabilityWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        DatabaseHelper.getPriceAvailabilityDao().deleteAll();
        DatabaseHelper.getMarketPriceDao().deleteAll();
        DatabaseHelper.getMedianDao().deleteAll();
        DatabaseHelper.getVintageDao().detachAll();
        DatabaseHelper.getUserVintageDao().detachAll();
        ArrayList<Long> vintageIds = new ArrayList<>(50);
        QueryBuilder<UserVintage> builder = DatabaseHelper.getUserVintageDao().queryBuilder();
        builder.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()), UserVintageDao.Properties.Vintage_id.isNotNull());
        LazyList<UserVintage> userQuadalio = builder.listLazy();
        for (UserVintage v: userQuadalio) {
            vintageIds.add(v.getVintage_id());
            // Ids are sent 50 at a time, and the remainder is sent after the loop; for example,
            // 120 vintages give calls of 50, 50 and 20.
            if (vintageIds.size() == 50) {
                CartSessionClearer.clearVintageIds(vintageIds);
                vintageIds.clear();
            }
        }
        if (!vintageIds.isEmpty()) {
            CartSessionClearer.clearVintageIds(vintageIds);
        }
        // Closing releases the cursor that backs the lazy list.
        userQuadalio.close();
        return new Result.Success();
    }
}
