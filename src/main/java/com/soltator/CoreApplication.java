package com.soltator;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.work.Configuration;
import androidx.work.WorkManager;

/**
 * The app's one Application object. The code reaches it under several names: the static fields
 * below all hold this instance, and MainApplication and MyApplication extend it.
 */
public class CoreApplication extends Application implements Configuration.Provider {

    private static final String TAG = "CoreApplication";

    public static CoreApplication instance;
    public static CoreApplication app;

    private SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = app = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // WorkManager starts on demand with getWorkManagerConfiguration(); this starts it now.
        WorkManager.getInstance(this);
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    /** The app's default shared preferences. */
    public SharedPreferences getPreferences() {
        return preferences;
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }
}
