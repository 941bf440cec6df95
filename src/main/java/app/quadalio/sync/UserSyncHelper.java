package app.quadalio.sync;

import android.content.SharedPreferences;

import com.soltator.CoreApplication;

import java.io.Serializable;

import app.quadalio.analytics.AnalyticsEvents;

/** Keeps the analytics service in step with the user: who they are, how they signed in, what they did. */
public class UserSyncHelper {

    public static final String TAG = "UserSync";

    /** Tells the analytics service that the events from now on are this user's. */
    public static void syncUser(long userId) {
        AnalyticsEvents.tracker.identify(String.valueOf(userId));
    }

    public static void saveLoginType(AnalyticsEvents.LoginType loginType) {
        AnalyticsEvents.setLoginType(loginType);
    }

    public static void recordLoginType(AnalyticsEvents.LoginType loginType) {
        saveLoginType(loginType);
    }

    public static void setLoginType(AnalyticsEvents.LoginType loginType) {
        saveLoginType(loginType);
    }

    /** Counts one more occurrence of the event on this device and gives the count, this one included. */
    public static synchronized Integer getEventCount(Enum<?> event) {
        SharedPreferences preferences = CoreApplication.instance.getPreferences();
        String key = "Event occurrences " + event.name();
        int count = preferences.getInt(key, 0) + 1;
        preferences.edit().putInt(key, count).apply();
        return count;
    }

    public static Integer getOccurrences(Enum<?> event) {
        return getEventCount(event);
    }

    public static void trackScreen(String screenName) {
        CoreApplication.instance.trackEvent("Screen", "Name", screenName);
    }

    public static void logEvent(String name) {
        CoreApplication.instance.trackEvent(name);
    }

    public static void trackEvent(AnalyticsEvents.TrackingEvent event, Serializable[] properties) {
        CoreApplication.instance.trackEvent(event, (Object[]) properties);
    }
}
