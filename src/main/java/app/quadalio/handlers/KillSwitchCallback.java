package app.quadalio.handlers;

import com.google.firebase.perf.metrics.Trace;
import com.google.gson.JsonObject;
import com.soltator.CoreApplication;
import com.soltator.activities.MainActivity;

import app.quadalio.events.ui.AppUpdateEvent;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The server's instruction for this version of the app: "update" asks the user to update (with
 * its message); "none_again" means there will be none for this version, so it is not asked again.
 */
public class KillSwitchCallback implements Callback<JsonObject> {
    public final MainActivity activity;
    public final Trace trace;

    public KillSwitchCallback(MainActivity activity, Trace trace) {
        this.activity = activity;
        this.trace = trace;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        trace.stop();
        JsonObject instruction = response.body();
        if (!response.isSuccessful() || instruction == null || !instruction.has("action")) {
            return;
        }
        String action = instruction.get("action").getAsString();
        if ("update".equals(action)) {
            EventBus.getDefault().post(new AppUpdateEvent(instruction.get("message").getAsString()));
        } else if ("none_again".equals(action)) {
            CoreApplication.instance.getPreferences().edit().putBoolean("kill_switch_8.19.9", false).apply();
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        trace.stop();
    }
}
