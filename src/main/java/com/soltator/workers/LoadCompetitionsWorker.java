/*
 * Downloads the list of competitions and writes it into the local database in one transaction.
 * Each competition is inserted, or replaces the row with the same key, and is then detached from
 * the DAO's entity cache. A network error causes a retry. An unsuccessful status or a null body
 * leaves the table unchanged and reports success.
 */
package com.soltator.workers;

import android.content.Context;
import android.util.Log;

import androidx.work.WorkerParameters;

import app.quadalio.api.ApiClient;

import com.soltator.restmanager.vivinomodels.CompetitionBackend;

import java.io.IOException;
import java.util.List;

import app.database.DatabaseHelper;
import retrofit2.Response;

public class LoadCompetitionsWorker  extends ConnectedWorker {

    public LoadCompetitionsWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        try {
            Response<List<CompetitionBackend>> response = ApiClient.getInstance().getApi().getCompetitions().execute();
            if (response.isSuccessful()) {
                List<CompetitionBackend> competitions = response.body();
                if (competitions != null) {
                    DatabaseHelper.beginTransaction();
                    try {
                        for (CompetitionBackend competition : competitions) {
                            DatabaseHelper.daoSession.getCompetitionDao().insertOrReplace(competition);
                            DatabaseHelper.daoSession.getCompetitionDao().detach(competition);
                        }
                        // endTransaction in the finally block commits only if this mark was
                        // reached, so an exception while inserting rolls back every row of this
                        // batch.
                        DatabaseHelper.database.setTransactionSuccessful();
                    } finally {
                        DatabaseHelper.database.endTransaction();
                    }
                }
            }
        } catch (IOException e) {
            Log.e("LoadCompetitionsWorker", "IOException", e);
            return new Result.Retry();
        }
        return new Result.Success();
    }
}
