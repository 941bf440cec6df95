package app.quadalio.util;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soltator.CoreApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.quadalio.api.ApiClient;
import app.quadalio.market.events.MarketConfigChangedEvent;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Values of the feature toggles. A developer's override (a "tweak", kept in the preferences) wins
 * over the server's value (kept from its last load), which wins over the value the key has by default.
 */
public class FeatureToggles {

    /** Told a toggle's value when it is subscribed to and each time the server's toggles arrive. */
    public interface Listener {
        void onToggle(long value);
    }

    private static final String PREF_OVERRIDES = "feature_toggle_overrides";
    private static final String PREF_REMOTE = "feature_toggles";
    private static FeatureToggles instance;
    private final Map<String, Long> remote = new HashMap<>();
    private final Map<String, List<Listener>> listeners = new HashMap<>();
    private boolean loaded;

    private FeatureToggles() {
        String json = preferences().getString(PREF_REMOTE, null);
        if (json != null) {
            remote.putAll(new Gson().<Map<String, Long>>fromJson(json, new TypeToken<Map<String, Long>>() {}.getType()));
        }
    }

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

    /** The toggle's value: a number override, else the server's value (kept from its last load), else the key's default. */
    public long getLong(FeatureKey key) {
        return getValue(key);
    }

    public int getInt(FeatureKey key) {
        return (int) getValue(key);
    }

    public long getValue(FeatureKey key) {
        return getValue(key.toString(), key.defaultValue);
    }

    public synchronized long getValue(String key, long defaultValue) {
        String override = getOverrides().get(key);
        if (override != null) {
            try {
                return Long.parseLong(override);
            } catch (NumberFormatException e) {
                // an empty or non-number override leaves the default in force
            }
        }
        Long value = remote.get(key);
        return value != null ? value : defaultValue;
    }

    /** The default of the key with that name, else 0. */
    private static long defaultValue(String key) {
        for (FeatureKey featureKey : FeatureKey.values()) {
            if (featureKey.toString().equals(key)) {
                return featureKey.defaultValue;
            }
        }
        return 0;
    }

    public synchronized void subscribe(String key, Listener listener) {
        if (!listeners.containsKey(key)) {
            listeners.put(key, new ArrayList<>());
        }
        listeners.get(key).add(listener);
        listener.onToggle(getValue(key, defaultValue(key)));
    }

    /** Loads the server's toggles (again when force, else once a run) and keeps them, then tells the subscribers. */
    public void refresh(boolean force) {
        if (!force && loaded) {
            return;
        }
        ApiClient.getInstance().getService().getFeatureToggles().enqueue(new Callback<Map<String, Long>>() {
            @Override
            public void onResponse(Call<Map<String, Long>> call, Response<Map<String, Long>> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                Map<String, List<Listener>> notify;
                synchronized (FeatureToggles.this) {
                    remote.putAll(response.body());
                    loaded = true;
                    preferences().edit().putString(PREF_REMOTE, new Gson().toJson(remote)).apply();
                    notify = new HashMap<>(listeners);
                }
                for (Map.Entry<String, List<Listener>> entry : notify.entrySet()) {
                    for (Listener listener : new ArrayList<>(entry.getValue())) {
                        listener.onToggle(getValue(entry.getKey(), defaultValue(entry.getKey())));
                    }
                }
                EventBus.getDefault().post(new MarketConfigChangedEvent());
            }

            @Override
            public void onFailure(Call<Map<String, Long>> call, Throwable t) {
            }
        });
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
