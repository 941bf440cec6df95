/*
 * Pushes a single notification setting change to the backend and rolls the local preference back
 * if the change is not accepted. enqueueSettingsUpdate stores the preference key, the value it had
 * before the change and the notification fields. doWork() sends them as a one-item list for the
 * current user. On success it posts the returned settings on the default EventBus, and otherwise
 * it writes the old value back to preferences.
 */
package com.soltator.workers;

import android.content.Context;

import androidx.work.WorkerParameters;

import app.quadalio.api.ApiClient;
import app.quadalio.bus.events.NotificationSettingsEvent;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.Notification;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class SendNotificationsSettingsWorker extends ConnectedWorker {

    public SendNotificationsSettingsWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    public static void enqueueSettingsUpdate(String preferenceKey, boolean originalValue, int groupId, int typeId, boolean deliver_email, boolean deliver_device){
        Map<String, Object> urlParams = new HashMap<>();

        // These keys contain spaces and must match the keys read in doWork() character for character.
        urlParams.put("preference key", preferenceKey);
        urlParams.put("original value", originalValue);
        urlParams.put("group id", groupId);
        urlParams.put("type id", typeId);
        urlParams.put("deliver email", deliver_email);
        urlParams.put("deliver device", deliver_device);

        Data data = new Data(urlParams);
        Data.toByteArrayInternal(data);

        // The job is keyed by preference key with REPLACE, so quick repeated toggles of one
        // setting leave only the latest pending job.
        enqueueUniqueWork("SendNotificationsSettingsWorker" + preferenceKey, data, SendNotificationsSettingsWorker.class, ExistingWorkPolicy.REPLACE);
    }

    @Override
    public Result doWork() {
        String pkey = getInputData().getString("preference key");
        boolean oldValue = getInputData().getBoolean("original value", false);
        // Missing numbers read as -1 and missing flags as false. Only a missing preference key
        // stops the work.
        int groupId = getInputData().getInt("group id", -1);
        int typeId = getInputData().getInt("type id", -1);
        boolean deliver_email = getInputData().getBoolean("deliver email", false);
        boolean deliver_device = getInputData().getBoolean("deliver device", false);

        if(pkey == null) return new Result.Failure();

        long user_soltator_id =  CoreApplication.getUserId();
        // With no user id above zero, nothing is sent or rolled back, and the work still succeeds.
        if(user_soltator_id > 0){
            final ApiClient apiClient = ApiClient.getInstance();
            final Notification notificationSettingsItem = new Notification();
            notificationSettingsItem.setGroupId(groupId);
            notificationSettingsItem.setTypeId(typeId);
            notificationSettingsItem.setDeliverEmail(deliver_email);
            notificationSettingsItem.setDeliverDevice(deliver_device);

            final ArrayList<Notification> notificationSettings = new ArrayList<>(1);
            notificationSettings.add(notificationSettingsItem);

            Call<List<Notification>> call = apiClient.getService().updateUserNotificationsSettings(user_soltator_id, notificationSettings);
            Response<List<Notification>> result = null;
            try {
                // An IOException is swallowed and leaves result null, which lands in the rollback
                // branch below instead of a retry.
                result = call.execute();
            } catch (IOException ignored) {

            }
            if(result != null && result.isSuccessful()) {
                NotificationSettingsEvent event = new NotificationSettingsEvent(result.body());
                EventBus.getDefault().post(event);
            } else {
                // Restore the previous value of the setting
                CoreApplication.instance.getPreferences().edit().putBoolean(pkey, oldValue).apply();
            }
        }

        // Every path past the key check returns Success, so WorkManager never reruns this job. A
        // failed update is handled only by the rollback.
        return new Result.Success();
    }
}
