package com.soltator;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import app.database.DatabaseHelper;
import app.events.LikeSender;
import app.events.ReviewSharer;
import app.jobs.JobQueue;

import app.quadalio.analytics.AnalyticsProperty;
import app.quadalio.api.ApiClient;
import app.quadalio.market.Market;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.quadalio.handlers.PromptLoader;
import com.soltator.databasemanager.vivinomodels.DaoMaster;
import com.soltator.databasemanager.vivinomodels.DaoSession;
import com.soltator.databasemanager.vivinomodels.User;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.database.Database;

import soltator.web.app.R;
import standin.AnalyticsRecorder;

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
        App = settings = sharedInstance = application = context = appContext = applicationContext = this;
        analytics = tracker = analyticsManager = crashReporter = this;
        locale = currentLocale = Locale.getDefault();
        uuid = installationId();
        // WorkManager starts on demand with getWorkManagerConfiguration(); this starts it now.
        WorkManager.getInstance(this);
        openDatabase();
        if (!EventBus.getDefault().isRegistered(PromptLoader.INSTANCE)) {
            EventBus.getDefault().register(PromptLoader.INSTANCE);
            EventBus.getDefault().register(LikeSender.INSTANCE);
            EventBus.getDefault().register(ReviewSharer.INSTANCE);
        }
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
        JobQueue.database().close(); // the job queue's database is there from the start, as the export reads it
    }


    /** A key that goes with the crash reports from now on. */
    public void setCustomKey(String key, String value) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }
    // </editor-fold>

    // <editor-fold desc="The app under other names, and its context">

    public static CoreApplication App;
    public static CoreApplication settings;
    public static CoreApplication sharedInstance;
    public static CoreApplication application;
    public static CoreApplication context;
    public static CoreApplication appContext;
    public static CoreApplication applicationContext;
    public static Locale locale;
    public static Locale currentLocale;
    /** The events of the app: the default EventBus. */
    public static final EventBus eventBus = EventBus.getDefault();
    public static final EventBus bus = eventBus;
    /** The listeners of changes to the user's data. */
    public static final List<Object> dispatcher = new ArrayList<>();
    /** The id of this installation, made at its first start and kept in the preferences. */
    public static String uuid;

    /** True in the process's first run through the main screen; that screen clears it. */
    public boolean isColdStart = true;

    public static Context getAppContext() {
        return instance;
    }

    public SharedPreferences getSharedPrefs() {
        return preferences;
    }

    public SharedPreferences getSharedPreferences() {
        return preferences;
    }

    public static DaoSession getDatabase() {
        return DatabaseHelper.daoSession;
    }

    private String installationId() {
        String id = preferences.getString("uuid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("uuid", id).apply();
        }
        return id;
    }
    // </editor-fold>

    // <editor-fold desc="The signed-in user">

    /** Makes preference keys that belong to the signed-in user. */
    public static String getUserKey() {
        return String.valueOf(getUserId());
    }

    /** The signed-in user as the local database holds them, or null. */
    public static User getCurrentUser() {
        long userId = getUserId();
        return userId > 0 ? DatabaseHelper.getUserDao().load(userId) : null;
    }

    public static User getUser() {
        return getCurrentUser();
    }

    public static boolean isCurrentUser(User user) {
        return user != null && user.getId() != null && user.getId() == getUserId();
    }

    /** Whether the signed-in user's wine data is being downloaded to this device. */
    public static boolean isDownloadingUserData(long userId) {
        return userId == getUserId() && instance.getPreferences().getBoolean("DOWNLOADING_USER_WINE_DATA_STARTED", false);
    }

    /**
     * Ends the Google sign-in's own session. The device's Google account (a stand-in) keeps none, and the account's
     * id ("googleplus_user_id") stays: the merge that follows a Google sign-in reads it.
     */
    public static void clearGoogleAuth() {
    }

    /** The shop is open in the markets of {@link Market}; the user's country picks the market. */
    public static boolean isMarketEnabled() {
        try {
            Market.fromCode(ApiClient.getCountryCode());
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public static boolean isMarketDisabled() {
        return !isMarketEnabled();
    }

    /** A developer's switch: show the buying options link on every wine. */
    public static boolean isBuyingOptionsButtonEnabled() {
        return instance.getPreferences().getBoolean("buying_options_button_enabled", false);
    }

    public static String getCurrencyCode() {
        return ApiClient.getCurrencyCode();
    }
    // </editor-fold>

    // <editor-fold desc="Messages to the user">

    private static AlertDialog shownDialog;

    private static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Whether the device plays animations (the animator duration scale is not 0). */
    public static boolean animationsEnabled() {
        return android.provider.Settings.Global.getFloat(instance.getContentResolver(),
                android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f;
    }

    public static void showToast(String message) {
        onMainThread(() -> Toast.makeText(instance, message, Toast.LENGTH_SHORT).show());
    }

    public static void showToast(int messageRes) {
        showToast(instance.getString(messageRes));
    }

    public static void showToastMessage(String message) {
        showToast(message);
    }

    public static void showMessage(String message) {
        showToast(message);
    }

    public static void showMessageRes(int messageRes) {
        showToast(messageRes);
    }

    public static void showError(String message) {
        showToast(message);
    }

    /** Shows the message in a dialog over the activity; dismissDialogs closes it. */
    public static void showError(Activity activity, String message) {
        onMainThread(() -> {
            if (!activity.isFinishing()) {
                shownDialog = new AlertDialog.Builder(activity).setTitle(R.string.error).setMessage(message)
                        .setPositiveButton(android.R.string.ok, null).show();
            }
        });
    }

    public static void showErrorMessage(Activity activity, String message) {
        showError(activity, message);
    }

    public static void showNoConnectionError(Activity activity) {
        showError(activity, activity.getString(R.string.no_internet_connection));
    }

    public static void showNoConnectionMessage(Activity activity) {
        showToast(R.string.no_internet_connection);
    }

    public static void showOfflineMessage(Activity activity) {
        showToast(R.string.no_internet_connection);
    }

    public static void showCheckoutUnavailable(Activity activity) {
        showError(activity, activity.getString(R.string.checkout_unavailable));
    }

    public static void dismissDialogs() {
        onMainThread(() -> {
            if (shownDialog != null && shownDialog.isShowing()) {
                shownDialog.dismiss();
            }
            shownDialog = null;
        });
    }

    /** Sends the user to sign in. */
    public static void showLogin(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.soltator.activities.SignInActivity");
        activity.startActivity(intent);
    }
    // </editor-fold>

    // <editor-fold desc="Analytics and crash reports (outside services: stubs/ stands in for them)">

    /** The app itself tracks and reports, under these names too. */
    public static CoreApplication analytics;
    public static CoreApplication tracker;
    public static CoreApplication analyticsManager;
    public static CoreApplication crashReporter;

    /** Tracks an event: an enum constant or a name, with its properties (name, value, name, value...). */
    public void trackEvent(Object event, Object... properties) {
        AnalyticsRecorder.get().track(event.toString(), properties);
    }

    public void track(Object event, Object... properties) {
        trackEvent(event, properties);
    }

    /** Tracks a purchase worth revenue in currency. */
    public void trackConversion(Object event, Double revenue, String currency, AnalyticsProperty... properties) {
        trackAnalyticsEvent(event, properties);
        AnalyticsRecorder.get().track("Revenue", "Event", event.toString(), "Amount", revenue, "Currency", currency);
    }

    /** Tracks the event with the properties meant for it, and keeps on the user those meant for them. */
    public void trackAnalyticsEvent(Object event, AnalyticsProperty... properties) {
        List<Object> onEvent = new ArrayList<>();
        for (AnalyticsProperty property : properties) {
            if (property.onEvent) {
                onEvent.add(property.name);
                onEvent.add(property.value);
            }
            if (property.onUser) {
                AnalyticsRecorder.get().setProperty(property.name, property.value);
            }
        }
        trackEvent(event, onEvent.toArray());
    }

    public void trackAddToCart(long vintageId, int bottleCount, long priceId) {
        trackEvent("Add to cart", "Vintage id", vintageId, "Bottle count", bottleCount, "Price id", priceId);
    }

    public void logException(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    public void logWarning(String message) {
        Log.w(TAG, message);
        FirebaseCrashlytics.getInstance().recordException(new Exception(message));
    }

    public void setKey(String key, String value) {
        setCustomKey(key, value);
    }
    // </editor-fold>

    // <editor-fold desc="Job queue">

    /** The one job queue of SerialJob and SerialJob2 jobs, under the names the code uses. */
    public static final JobQueue jobManager = new JobQueue();
    public static final JobQueue jobs = jobManager;
    public static final JobQueue jobQueue = jobManager;

    // </editor-fold>
}
