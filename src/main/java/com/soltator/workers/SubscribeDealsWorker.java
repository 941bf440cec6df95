/*
 * Subscribes the email address from the input data to deals emails. A missing address fails the
 * work and an IOException retries it.
 */
package com.soltator.workers;

import android.content.Context;

import androidx.work.WorkerParameters;

import app.quadalio.api.ApiClient;

import java.io.IOException;

public class SubscribeDealsWorker extends ConnectedWorker {

    public SubscribeDealsWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public Result doWork() {
        String email = getInputData().getString("email");

        if(email == null) return new Result.Failure();

        try {
            // Any HTTP response counts as Success, because its status is not read.
            ApiClient.getInstance().getService().dealsEmailSubscription(email).execute();
        } catch (IOException e){
            return new Result.Retry();
        }

        return new Result.Success();
    }
}
