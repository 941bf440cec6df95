/*
 * Submits taste structure for a user vintage, uploading the vintage first if it exists only
 * locally. doWork() reads the vintage id, the local user vintage id and a serialized
 * TasteCharacteristics.Structure. When the local record has no server id, it calls addWine, saves
 * the result and refreshes the record. It then sends the structure with createUserVintageStructure
 * once a server id is present.
 */
package com.soltator.workers;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.quadalio.api.ApiClient;
import app.database.DatabaseHelper;
import app.quadalio.helpers.ImageUriResolver;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.jsonModels.TasteCharacteristics;
import com.soltator.requestbodies.AddWineBody;
import com.soltator.requestbodies.Price;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class SubmitTasteCharacteristicsWorker extends ConnectedWorker {

    public SubmitTasteCharacteristicsWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public ListenableWorker.Result doWork() {
        long vintage_id = getInputData().getLong("vintage id", -1L);
        long local_user_vintage_id = getInputData().getLong("local user vintage id", -1L);
        TasteCharacteristics.Structure body = deserialize(getInputData().getByteArray("body"));

        // Any missing input fails the work at once. A local user vintage id with no matching row
        // turns the rest into a no-op that still returns Success.
        if(vintage_id == -1L || local_user_vintage_id == -1L || body == null) return new Result.Failure();

        final UserVintage localUserVintage = DatabaseHelper.getUserVintageDao().load(local_user_vintage_id);

        // The user vintage has not been uploaded yet, so add the wine first
        if (localUserVintage != null && localUserVintage.getId() == null) {
            Price localBottlePriceForCurrentVintage = null;
            if (localUserVintage.getLocal_price() != null) {
                // A Price is built only when a local price is set. Otherwise null is passed in
                // AddWineBody.
                localBottlePriceForCurrentVintage = new Price(localUserVintage.getLocal_price());
            }
            final Long labelScanId = localUserVintage.getLabelScan().getId();

            Call<UserVintageBackend> call = ApiClient.getInstance().getService().addWine(ApiClient.getInstance()
                            .getUserId(),
                    vintage_id,
                    new AddWineBody(localUserVintage.getPlace(), labelScanId, localBottlePriceForCurrentVintage, localUserVintage.getPersonal_note()));

            Response<UserVintageBackend> response = null;
            try {
                // If the response is rejected, getId() stays null. The structure block below is
                // then skipped, and the work ends in Success without sending anything. An
                // IOException asks for a retry.
                response = call.execute();
            } catch (IOException e) {
                return new Result.Retry();
            }

            if (response != null && response.isSuccessful()) {
                final UserVintageBackend newUserVintageBackend = response.body();
                // The local id, review and drinking window are copied from the local record onto
                // the returned object before saveUserVintage receives it.
                newUserVintageBackend.setLocal_id(localUserVintage.getLocal_id());
                newUserVintageBackend.setLocal_review(localUserVintage.getLocal_review());
                // Transfer the local drinking window to the server
                newUserVintageBackend.setDrinkingWindow(localUserVintage.getDrinkingWindow());

                ImageUriResolver.saveUserVintage(newUserVintageBackend);
                // refresh() reloads the local record from the database. The check below sends the
                // structure only if the record now has a server id.
                localUserVintage.refresh();
            }
        }

        if (localUserVintage != null && localUserVintage.getId() != null) {
            try {
                // The response of the structure call is not checked.
                ApiClient.getInstance().getService().createUserVintageStructure(localUserVintage.getId(), body).execute();
            } catch (IOException e){
                // Unlike the addWine step, an IOException here ends the work as Failure, so
                // WorkManager does not run it again.
                return new Result.Failure();
            }
        }

        return new Result.Success();
    }
}
