package com.soltator.workers;

import android.content.Context;

import androidx.work.WorkerParameters;

import app.support.CommonHelpers;
import app.quadalio.api.ApiClient;
import app.quadalio.bus.events.NotificationSettingsEvent;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.Notification;

import i.h0.e;
import i.h0.f_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import u.a0;
import u.d;

public class SendNotificationsSettingsWorker extends ConnectedWorker {

    public SendNotificationsSettingsWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    /**
     * originalValue travels with the work so the preference can be put back if the update does not
     * go through. The work name is keyed by preferenceKey, so each setting has its own unique
     * work.
     */
    public static void enqueueSettingsUpdate(String preferenceKey, boolean originalValue, int groupId, int typeId, boolean deliver_email, boolean deliver_device){
        Map<String, Object> urlParams = new HashMap<>();

        // These keys contain spaces and must match the keys read in g() character for character.
        urlParams.put("preference key", preferenceKey);
        urlParams.put("original value", originalValue);
        urlParams.put("group id", groupId);
        urlParams.put("type id", typeId);
        urlParams.put("deliver email", deliver_email);
        urlParams.put("deliver device", deliver_device);

        e data = new e(urlParams);
        e.i(data);

        enqueueUniqueWork(CommonHelpers.concatTwo("SendNotificationsSettingsWorker", preferenceKey), data, SendNotificationsSettingsWorker.class, f_2.REPLACE);
    }

    @Override
    public Result g() {
        String pkey = b_4.b.h("preference key");
        boolean oldValue = b_4.b.d("original value", false);
        int groupId = b_4.b.f("group id", -1);
        int typeId = b_4.b.f("type id", -1);
        boolean deliver_email = b_4.b.d("deliver email", false);
        boolean deliver_device = b_4.b.d("deliver device", false);

        // Without a preference key there is nothing to restore, so the work fails before any
        // request is made.
        if(pkey == null) return new Result.Failure();

        long user_soltator_id =  CoreApplication.getUserId();
        // With no signed-in user (an ID of zero or less), nothing is sent or restored, and the
        // work still returns Success.
        if(user_soltator_id > 0){
            final ApiClient apiClient = ApiClient.getInstance();
            final Notification notificationSettingsItem = new Notification();
            notificationSettingsItem.setGroupId(groupId);
            notificationSettingsItem.setTypeId(typeId);
            notificationSettingsItem.setDeliverEmail(deliver_email);
            notificationSettingsItem.setDeliverDevice(deliver_device);

            final ArrayList<Notification> notificationSettings = new ArrayList<>(1);
            notificationSettings.add(notificationSettingsItem);

            d<List<Notification>> call = apiClient.getService().updateUserNotificationsSettings(user_soltator_id, notificationSettings);
            a0<List<Notification>> result = null;
            // An IOException is swallowed here and leaves result null, so a network error restores
            // the old value rather than retrying.
            try {
                result = call.a();
            } catch (IOException ignored) {

            }
            if(result != null && result.a()) {
                NotificationSettingsEvent event = new NotificationSettingsEvent(result.b);
                t.c.b.c.b().h(event);
            } else {
                // Restore the previous value of the setting
                CommonHelpers.putBooleanInApp(CoreApplication.appContext, pkey, oldValue);
            }
        }

        return new Result.Success();
    }
}
