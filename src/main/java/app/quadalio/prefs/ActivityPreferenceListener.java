package app.quadalio.prefs;

import android.app.Activity;
import android.content.SharedPreferences;

/** A new app language (localeCode) shows the screen again in it. */
public class ActivityPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final Activity activity;

    public ActivityPreferenceListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        if ("localeCode".equals(key)) {
            activity.recreate();
        }
    }
}
