/*
 * Sends the request that deletes the user's photo, using the current auth token. Only an
 * IOException causes a retry. The HTTP status of the response is not checked, so any answer from
 * the server completes the work.
 */
package com.soltator.workers;

import android.content.Context;
import android.util.Log;

import androidx.work.WorkerParameters;

import app.quadalio.api.ApiClient;

import com.soltator.CoreApplication;
import com.soltator.requestbodies.DeleteUserPhotoBody;

import java.io.IOException;

public class DeleteUserPhotoWorker extends ConnectedWorker {

    public DeleteUserPhotoWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        try {
            ApiClient.getInstance().getApi().deleteUserPhoto(CoreApplication.getAuthToken(), new DeleteUserPhotoBody()).execute();
        } catch (IOException e) {
            Log.e("DeleteUserPhotoWorker", "IOException", e);
            return new Result.Retry();
        }
        return new Result.Success();
    }
}
