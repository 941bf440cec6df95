package com.soltator.workers;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.quadalio.adventures.store.AdventureHelper;
import app.quadalio.api.ApiClient;

import com.soltator.databasemanager.othermodels.Progress;
import com.soltator.jsonModels.WineAdventure.UserAdventureBackend;

import java.io.IOException;

import u.a0;

public class UpdateUserAdventureWorker extends ConnectedWorker {

    public UpdateUserAdventureWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public ListenableWorker.Result g() {
        long adventure_id = b_4.b.g("adventure id", -1L);
        Progress progress = deserialize(b_4.b.e("progress"));

        // -1 marks a missing adventure ID. Without an ID or progress there is nothing to send.
        if(adventure_id == -1L || progress == null) return new Result.Failure();

        try {
            a0 response = ApiClient.getInstance().getService().updateUserAdventure(adventure_id, progress).a();
            if(response.a()){
                UserAdventureBackend userAdventure = (UserAdventureBackend) response.b;

                AdventureHelper.getInstance().update(userAdventure);
            }
        } catch (IOException e) {
            // Unlike most workers here, an IOException gives Failure, so progress is not resent
            // after a network error. A rejected response still returns Success.
            return new Result.Failure();
        }

        return new Result.Success();
    }
}
