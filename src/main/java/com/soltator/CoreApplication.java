package com.soltator;

import android.app.Application;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.util.Locale;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import app.database.DatabaseHelper;
import app.jobs.JobQueue;

import com.soltator.databasemanager.vivinomodels.DaoMaster;

import org.greenrobot.greendao.database.Database;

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
        openDatabase();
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

    // --- Session: the signed-in user and the tokens of the app's backend (kept in the preferences).

    /** The signed-in user's server id, or 0 when nobody is signed in. */
    public static long getUserId() {
        return instance.getPreferences().getLong("userId", 0L);
    }

    public static long getCurrentUserId() {
        return getUserId();
    }

    /** The id that the account calls put in their path; it is the signed-in user's id. */
    public static long getAuthToken() {
        return getCurrentUserId();
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    public static String getCurrentLocale() {
        return Locale.getDefault().toString();
    }

    public static void setAccessToken(String accessToken) {
        instance.getPreferences().edit().putString("access_token", accessToken).apply();
    }

    public static String getAccessToken() {
        return instance.getPreferences().getString("access_token", null);
    }

    public static void setRefreshToken(String refreshToken) {
        instance.getPreferences().edit().putString("refresh_token", refreshToken).apply();
    }

    public static String getRefreshToken() {
        return instance.getPreferences().getString("refresh_token", null);
    }

    public static void setExpires(long expires) {
        instance.getPreferences().edit().putLong("expires", expires).apply();
    }

    // <editor-fold desc="Local database">

    /** Opens the local database, sets what DatabaseHelper's static accessors use and indexes it. */
    private void openDatabase() {
        DatabaseHelper helper = new DatabaseHelper(false, this, "soltator-db", null);
        Database db = helper.getWritableDb();
        DatabaseHelper.database = (SQLiteDatabase) db.getRawDatabase();
        DatabaseHelper.daoSession = new DaoMaster(db).newSession();
        helper.createFullTextIndexes(db, true);
    }


    /** A key for crash reports; logged here, as the app has no crash reporter. */
    public void setCustomKey(String key, String value) {
        Log.i(TAG, key + " = " + value);
    }
    // </editor-fold>

    // <editor-fold desc="Job queue and what background work reports through">

    /** The one job queue of SerialJob and SerialJob2 jobs, under the names the code uses. */
    public static final JobQueue jobManager = new JobQueue();
    public static final JobQueue jobs = jobManager;
    public static final JobQueue jobQueue = jobManager;

    /** Crash reports: keys and exceptions are logged, as the app has no crash reporter. */
    public static final CrashReporter crashReporter = new CrashReporter();

    public static final class CrashReporter {
        public void setKey(String key, String value) {
            Log.i(TAG, key + " = " + value);
        }

        public void logException(Throwable throwable) {
            Log.e(TAG, "Reported", throwable);
        }
    }

    /** Shows a short toast on the main thread, from any thread. */
    public static void showToast(int messageRes) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(instance, messageRes, Toast.LENGTH_SHORT).show());
    }
    // </editor-fold>
}
