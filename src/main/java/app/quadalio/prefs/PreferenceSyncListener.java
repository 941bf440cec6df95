/*
 * Sends a newly picked market to the server as a user setting, for signed-in users only.
 */
package app.quadalio.prefs;

import android.content.SharedPreferences;

import app.quadalio.api.ApiClient;

import com.google.gson.JsonObject;
import com.soltator.CoreApplication;
import com.soltator.restmanager.vivinomodels.UserBackend;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** A market the user picks (country or state) is saved on the server with the user's settings. */
public class PreferenceSyncListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // Reads as userId <= 0 || (not country && not state), so it returns early for any other
        // key or when there is no positive user id.
        if (CoreApplication.getUserId() <= 0L || !"pref_key_country".equals(key) && !"pref_key_state".equals(key)) {
            return;
        }
        JsonObject settings = new JsonObject();
        // The property name follows the key: "pref_key_country" sends "country", "pref_key_state"
        // sends "state", with the stored string, or null if absent.
        settings.addProperty(key.equals("pref_key_country") ? "country" : "state", preferences.getString(key, null));
        // The call is asynchronous, and both callbacks are empty, so the server's reply and any
        // failure are ignored and the local preference stays as set.
        ApiClient.getInstance().getService().updateUserSettings(CoreApplication.getUserId(), settings).enqueue(new Callback<UserBackend>() {
            @Override
            public void onResponse(Call<UserBackend> call, Response<UserBackend> response) {
            }

            @Override
            public void onFailure(Call<UserBackend> call, Throwable t) {
            }
        });
    }
}
