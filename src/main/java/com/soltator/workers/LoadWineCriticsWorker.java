/*
 * Downloads the wine critic list from the API and stores each critic locally, saving its image
 * first and recording the image location as the critic's image id. A network IOException asks
 * WorkManager to retry. Any HTTP response, successful or not, ends in Success, and a failed or
 * empty one stores nothing.
 */
package com.soltator.workers;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.quadalio.api.ApiClient;
import app.database.DatabaseHelper;
import app.quadalio.helpers.FilterManager;

import com.soltator.restmanager.vivinomodels.WineCriticBackend;
import com.soltator.restmanager.vivinomodels.WineImageBackend;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class LoadWineCriticsWorker extends ConnectedWorker {

    public LoadWineCriticsWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public ListenableWorker.Result doWork() {
        try {
            Response response = ApiClient.getInstance().getService().getWineCritics().execute();
            if (response.isSuccessful()) {
                List<WineCriticBackend> wineCriticBackends = (List<WineCriticBackend>) response.body();
                if (wineCriticBackends != null) {
                    for (WineCriticBackend wineCriticBackend : wineCriticBackends) {
                        WineImageBackend image = wineCriticBackend.image;
                        if (image != null) {
                            FilterManager.saveImage(image);
                            // The critic keeps the image location as its image id. Critics without
                            // an image are stored with image_id left as received.
                            wineCriticBackend.setImage_id(wineCriticBackend.image.getLocation());
                        }
                        DatabaseHelper.getWineCriticDao().insertOrReplace(wineCriticBackend);
                        // Detaching right after the write drops the parsed object from the DAO's
                        // identity scope, so it is not kept cached between runs.
                        DatabaseHelper.getWineCriticDao().detach(wineCriticBackend);
                    }
                }
            }
        } catch (IOException e) {
            Log.e("LoadWineCriticsWorker", "IOException", e);
            return new ListenableWorker.Result.Retry();
        }
        return new ListenableWorker.Result.Success();
    }
}
