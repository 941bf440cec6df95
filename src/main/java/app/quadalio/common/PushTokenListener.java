package app.quadalio.common;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.InstanceIdResult;
import com.soltator.CoreApplication;

import app.quadalio.api.ApiClient;

/** Keeps the push id and token the push service gave and registers them with the server. */
public class PushTokenListener implements OnSuccessListener<InstanceIdResult> {
    public static final PushTokenListener INSTANCE = new PushTokenListener();

    @Override
    public void onSuccess(InstanceIdResult result) {
        CoreApplication.instance.getPreferences().edit().putString("push_token", result.getToken())
                .putString("push_user_id", result.getId()).apply();
        ApiClient.registerPush(result.getToken(), result.getId(), CoreApplication.instance.getPreferences().getString("push_channel_id", null));
    }
}
