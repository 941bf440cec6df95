package app.soltator.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.soltator.CoreApplication;

/** The signed-in user's profile settings as the new-profile screen keeps them (default preferences). */
public class UserSettingsLoader {

    /** The settings to send for the user: names, state, country and activity visibility; null without a user. */
    public static JsonObject loadUserSettings(Context context, long userId) {
        if (userId <= 0) {
            return null;
        }
        SharedPreferences preferences = CoreApplication.instance.getPreferences();
        JsonObject settings = new JsonObject();
        settings.addProperty("first_name", preferences.getString("pref_key_first_name", null));
        settings.addProperty("last_name", preferences.getString("pref_key_last_name", null));
        settings.addProperty("state", preferences.getString("pref_key_state", null));
        settings.addProperty("country", preferences.getString("pref_key_country", null));
        settings.addProperty("visibility", preferences.getInt("pref_key_activity_visibility", 0) == 0 ? "all" : "none");
        return settings;
    }
}
