/*
 * Deletes a cellar record on the server and then tells listeners about it. The input must carry
 * both "vintage id" and "server id"; if either is missing it reads as -1, and the work fails
 * without sending a request. After the server accepts the delete, it posts a change event for the
 * vintage and a list event holding the local rows for the current user and that vintage.
 */
package com.soltator.workers;

import android.content.Context;

import androidx.work.WorkerParameters;

import base.core.events.bus.CellarListChangedEvent;
import base.core.events.bus.CellarRecordChangedEvent;
import app.quadalio.api.ApiClient;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;

import java.io.IOException;
import java.util.List;

import app.database.DatabaseHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

public class DeleteCellarRecordWorker extends ConnectedWorker {

    public DeleteCellarRecordWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        long vintageId = getInputData().getLong("vintage id", -1L);
        long serverId = getInputData().getLong("server id", -1L);
        if (vintageId == -1 || serverId == -1) {
            return new Result.Failure();
        }
        try {
            // An IOException (no connection or a timeout) or an unsuccessful HTTP status causes a
            // retry, so the events below go out only after the server accepted the delete.
            if (!ApiClient.getInstance().getApi().deleteCellarRecord(serverId).execute().isSuccessful()) {
                return new Result.Retry();
            }
        } catch (IOException e) {
            return new Result.Retry();
        }
        EventBus.getDefault().post(new CellarRecordChangedEvent(vintageId, 0, true));
        // The query matches the local UserVintage rows whose User_id equals the auth token and
        // whose Vintage_id is the deleted vintage. The resulting list, which may be empty, goes
        // into the list event.
        QueryBuilder<UserVintage> builder = DatabaseHelper.getUserVintageDao().queryBuilder();
        builder.where(
                UserVintageDao.Properties.User_id.eq(
                        CoreApplication.getAuthToken()),
                UserVintageDao.Properties.Vintage_id.eq(vintageId));
        List<UserVintage> l = builder.list();
        post(new CellarListChangedEvent(l));
        return new Result.Success();
    }
}
