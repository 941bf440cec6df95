/*
 * Changes the current user's password through the user settings endpoint and reports the outcome
 * as a sticky PasswordChangedEvent, so a subscriber that registers later still receives it. A
 * missing "password" input fails the work immediately. On success the event carries the completion
 * text and the new password; on an error response it carries the server's error message, or a
 * generic message, and a null password. An IOException asks for a retry and posts no event.
 */
package com.soltator.workers;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.checkout.util.CheckoutUtils;
import app.quadalio.api.ApiClient;
import app.quadalio.tasks.events.PasswordChangedEvent;

import com.google.gson.JsonObject;
import com.soltator.CoreApplication;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.restmanager.vivinomodels.UserBackend;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

import soltator.web.app.R;

public class ChangePasswordWorker extends ConnectedWorker {

    public ChangePasswordWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {
        String value = getInputData().getString("password");
        if (value == null) {
            return new ListenableWorker.Result.Failure();
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("password", value);

        try {
            Response<UserBackend> response =
                    ApiClient.getInstance().getService().updateUserSettings(ApiClient.getInstance().getUserId(), jsonObject).execute();

            // Any non-2xx response lands in the else branch, even when the body holds no parsable
            // error.
            if (response.isSuccessful()) {

                EventBus.getDefault().postSticky(new PasswordChangedEvent(CoreApplication.instance.getString(R.string.complete), value));
            } else {
                ErrorResponse errorResponse = CheckoutUtils.parseErrorResponse(response);
                EventBus.getDefault().postSticky(new PasswordChangedEvent(
                        errorResponse != null && errorResponse.getError() != null ? errorResponse.getError().getMessage() : CoreApplication.instance.getString(R.string.oops_error),
                        null));
            }
        } catch (IOException e) {
            Log.e("ChangePasswordWorker", "IOException", e);
            return new ListenableWorker.Result.Retry();
        }
        return new ListenableWorker.Result.Success();
    }
}
