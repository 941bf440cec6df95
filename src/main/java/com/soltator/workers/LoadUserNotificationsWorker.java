/*
 * Requests the user's notifications with the auth token and the arguments 0 and 50, then hands the
 * list to UserNotificationStore. The store saves the list, prunes, and announces the change, and a
 * UserNotificationsChangedEvent with -1 is posted afterwards. Only an IOException causes a retry;
 * an unsuccessful response leaves the store untouched.
 */
package com.soltator.workers;

import android.content.Context;
import android.util.Log;

import androidx.work.WorkerParameters;

import base.core.events.bus.UserNotificationsChangedEvent;
import base.core.helpers.UserNotificationStore;
import app.quadalio.api.ApiClient;

import com.soltator.CoreApplication;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import retrofit2.Response;

public class LoadUserNotificationsWorker extends ConnectedWorker {

    public LoadUserNotificationsWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        try {
            Response response = ApiClient.getInstance().getApi().getUserNotifications(CoreApplication.getAuthToken(), 0, 50).execute();
            if (response.isSuccessful()) {
                List notificationBackend = (List) response.body();
                // Listeners are notified only after saving and pruning have run, so they see the
                // store in its pruned state.
                UserNotificationStore.save(notificationBackend);
                UserNotificationStore.prune();
                UserNotificationStore.notifyChanged();
                EventBus.getDefault().post(new UserNotificationsChangedEvent(-1L));
            }
        } catch (IOException e) {
            Log.e("LoadUserNotificationsWorker", "IOException", e);
            return new Result.Retry();
        }
        return new Result.Success();
    }
}
