/*
 * Asks the server to remove the user's profile background and mirrors the answer into preferences.
 * On a successful response it stores the background location the server now reports. It removes
 * the stored preference instead when the server returns no image or the default image. A network
 * error causes a retry; an unsuccessful HTTP status still ends in success and leaves preferences
 * untouched.
 */
package com.soltator.workers;

import android.content.Context;
import android.util.Log;

import androidx.work.WorkerParameters;

import app.quadalio.helpers.FilterManager;
import app.quadalio.api.ApiClient;

import com.soltator.CoreApplication;
import com.soltator.requestbodies.DeleteUserBackgroundBody;
import com.soltator.restmanager.vivinomodels.UserBackend;

import java.io.IOException;

import retrofit2.Response;

public class DeleteUserBackgroundImageWorker extends ConnectedWorker {

    public DeleteUserBackgroundImageWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        try {
            Response<UserBackend> response = ApiClient.getInstance().getApi().deleteUserBackgroundImage(CoreApplication.getAuthToken(), new DeleteUserBackgroundBody()).execute();
            if (response.isSuccessful()) {
                UserBackend userBackend = response.body();
                // The default background counts as no background, so the preference key is removed
                // rather than set to that location.
                if (userBackend.background_image == null || "//images.example/users/backgrounds/default_1.jpg".equals(userBackend.background_image.getLocation())) {
                    CoreApplication.app.getPreferences().edit().remove("preference_profile_background").apply();
                } else {
                    CoreApplication.app.getPreferences().edit().putString("preference_profile_background", FilterManager.normalizeLocation(userBackend.background_image.getLocation())).apply();
                }
            }
        } catch (IOException e) {
            Log.e("DeleteUserBackgroundImageWorker", "IOException", e);
            return new Result.Retry();
        }
        return new Result.Success();
    }
}
