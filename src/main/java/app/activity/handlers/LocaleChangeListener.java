/*
 * Keeps a profile screen's language in step with the stored preference. When the localeCode entry
 * changes, it applies the new locale and recreates the activity.
 */
package app.activity.handlers;

import android.content.SharedPreferences;

import app.locale.manager.LocaleManager;

import com.soltator.activities.NewProfileBaseActivity;

public final class LocaleChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final NewProfileBaseActivity activity;

    public LocaleChangeListener(NewProfileBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Comparing from the constant's side means a null key does not match and does not throw.
        if ("localeCode".equals(key)) {
            LocaleManager.getInstance().setLocale(activity, sharedPreferences.getString("localeCode", "en"));
            activity.recreate();
        }
    }
}
