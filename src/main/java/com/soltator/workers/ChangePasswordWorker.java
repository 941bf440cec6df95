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

import t.c.b.c;

import u.a0;

import soltator.web.app.R;

public class ChangePasswordWorker extends ConnectedWorker {

    public ChangePasswordWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {
        // A missing password fails permanently instead of retrying.
        String value = b_4.b.h("password");
        if (value == null) {
            return new ListenableWorker.Result.Failure();
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("password", value);

        try {
            a0<UserBackend> response =
                    ApiClient.getInstance().getService().updateUserSettings(ApiClient.getInstance().getUserId(), jsonObject).a();

            if (response.a()) {

                // Only the success event carries the new password; the failure event passes null
                // in its place.
                c.b().k(new PasswordChangedEvent(CoreApplication.instance.getString(R.string.complete), value));
            } else {
                ErrorResponse errorResponse = CheckoutUtils.parseErrorResponse(response);
                c.b().k(new PasswordChangedEvent(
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
