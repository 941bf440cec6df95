package com.soltator;

import android.app.Application;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import app.database.DatabaseHelper;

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

    // <editor-fold desc="Local database">

    /** Opens the local database, sets what DatabaseHelper's static accessors use and indexes it. */
    private void openDatabase() {
        DatabaseHelper helper = new DatabaseHelper(false, this, "soltator-db", null);
        Database db = helper.getWritableDb();
        DatabaseHelper.database = (SQLiteDatabase) db.getRawDatabase();
        DatabaseHelper.daoSession = new DaoMaster(db).newSession();
        helper.createFullTextIndexes(db, true);
    }

    /**
     * The signed-in user's id, 0 when nobody is signed in. The code calls it getUserId() too, a
     * name that Android's hidden ContextWrapper.getUserId() takes under Robolectric's android-all.
     */
    public static long getCurrentUserId() {
        return instance.getPreferences().getLong("user_id", 0);
    }

    /** A key for crash reports; logged here, as the app has no crash reporter. */
    public void setCustomKey(String key, String value) {
        Log.i(TAG, key + " = " + value);
    }
    // </editor-fold>
}
