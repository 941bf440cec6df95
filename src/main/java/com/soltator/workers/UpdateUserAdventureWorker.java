/*
 * Uploads progress for one adventure and passes the backend's updated user adventure to
 * AdventureHelper. A missing adventure id or progress fails the work.
 */
package com.soltator.workers;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import adventure.manager.AdventureHelper;
import app.quadalio.api.ApiClient;

import com.soltator.databasemanager.othermodels.Progress;
import com.soltator.jsonModels.WineAdventure.UserAdventureBackend;

import java.io.IOException;

import retrofit2.Response;

public class UpdateUserAdventureWorker extends ConnectedWorker {

    public UpdateUserAdventureWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public ListenableWorker.Result doWork() {
        long adventure_id = getInputData().getLong("adventure id", -1L);
        Progress progress = deserialize(getInputData().getByteArray("progress"));

        if(adventure_id == -1L || progress == null) return new Result.Failure();

        try {
            Response response = ApiClient.getInstance().getService().updateUserAdventure(adventure_id, progress).execute();
            // An unsuccessful response skips the AdventureHelper update, but the work still
            // returns Success.
            if(response.isSuccessful()){
                UserAdventureBackend userAdventure = (UserAdventureBackend) response.body();

                AdventureHelper.getInstance().update(userAdventure);
            }
        } catch (IOException e) {
            // An IOException ends in Failure rather than Retry, so this job does not resend the
            // progress.
            return new Result.Failure();
        }

        return new Result.Success();
    }
}
