/*
 * Removes a user wine preference both locally and on the server. enqueue uses the same unique work
 * name that SendWinePreferenceWorker builds for the same object and group, so a delete can replace
 * or cancel a pending send. A preference with an id gets a delete job carrying that id. A
 * preference without an id has nothing to send, so any pending work under that name is cancelled
 * instead. doWork sends the delete and retries only on an IOException.
 */
package com.soltator.workers;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

import app.quadalio.api.ApiClient;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserWinePreference;

import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;

public class DeleteWinePreferenceWorker extends ConnectedWorker {

    public DeleteWinePreferenceWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void enqueue(UserWinePreference userWinePreference, ExistingWorkPolicy workInsertMode) {
        String uniqueWorkName = SendWinePreferenceWorker.uniqueWorkName(userWinePreference.getObjectTypeId(), userWinePreference.getObjectId(), userWinePreference.getWinePreferenceGroup());
        if (userWinePreference.getId() != null) {
            HashMap<String, Long> hashMap = new HashMap<>();
            hashMap.put("wine_preference_id", userWinePreference.getId());
            Data data = new Data(hashMap);
            Data.toByteArrayInternal(data);
            ConnectedWorker.enqueueUniqueWork(uniqueWorkName, data, DeleteWinePreferenceWorker.class, workInsertMode);
        } else {
            WorkManagerImpl workManager = WorkManagerImpl.getInstance(CoreApplication.app);
            Objects.requireNonNull(workManager);
            workManager.cancelUniqueWork(uniqueWorkName);
        }
        // The local row is deleted in both branches, right away, without waiting for the server.
        userWinePreference.delete();
    }

    @Override
    public Result doWork() {
        long winePreferenceId = getInputData().getLong("wine_preference_id", -1L);
        if (winePreferenceId == -1) {
            return new Result.Failure();
        } else {
            try {
                ApiClient.getInstance().getApi().deleteWinePreference(winePreferenceId).execute();
            } catch (IOException e) {
                return new Result.Retry();
            }
        }
        return new Result.Success();
    }
}
