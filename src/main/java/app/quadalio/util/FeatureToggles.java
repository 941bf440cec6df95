package app.quadalio.util;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soltator.CoreApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Values of the feature toggles. A developer's override (a "tweak", kept in the preferences) wins
 * over the value the key has by default.
 */
public class FeatureToggles {

    private static final String PREF_OVERRIDES = "feature_toggle_overrides";
    private static FeatureToggles instance;

    public static synchronized FeatureToggles getInstance() {
        if (instance == null) {
            instance = new FeatureToggles();
        }
        return instance;
    }

    private SharedPreferences preferences() {
        return CoreApplication.instance.getPreferences();
    }

    public Map<String, String> getOverrides() {
        String json = preferences().getString(PREF_OVERRIDES, null);
        Map<String, String> overrides = json == null ? null
                : new Gson().<Map<String, String>>fromJson(json, new TypeToken<Map<String, String>>() {}.getType());
        return overrides == null ? new HashMap<>() : overrides;
    }

    public void saveOverrides(Map<String, String> overrides) {
        preferences().edit().putString(PREF_OVERRIDES, new Gson().toJson(overrides)).apply();
    }

    /** The override of key when it is a number, else the key's default. */
    public long getLong(FeatureKey key) {
        return getValue(key);
    }

    public int getInt(FeatureKey key) {
        return (int) getValue(key);
    }

    public long getValue(FeatureKey key) {
        String override = getOverrides().get(key.toString());
        if (override != null) {
            try {
                return Long.parseLong(override);
            } catch (NumberFormatException e) {
                // an empty or non-number override leaves the default in force
            }
        }
        return key.defaultValue;
    }

    /** Told whether a toggle named by a string is on. */
    public interface ToggleListener {
        void onToggle(boolean enabled);
    }

    /** Tells the listener whether the toggle is on: only a developer's override ("true" or a non-zero number) turns it on. */
    public void requestToggle(String name, ToggleListener listener) {
        String override = getOverrides().get(name);
        listener.onToggle(override != null && (override.equalsIgnoreCase("true") || override.matches("-?[1-9]\\d*")));
    }
}
