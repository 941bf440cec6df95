package market.explore;

import com.soltator.CoreApplication;

import java.util.ArrayList;
import java.util.List;

import app.quadalio.analytics.AnalyticsEvents;

/** Starts and ends the analytics session of a user. */
public class AnalyticsHelper {

    private static final AnalyticsHelper instance = new AnalyticsHelper();
    /** The screens that follow the session. */
    public static final List<Object> listeners = new ArrayList<>();

    public static AnalyticsHelper getInstance() {
        return instance;
    }

    /** Ends the session: the events from now on are of the user who signs in next. */
    public void clearSession() {
        AnalyticsEvents.tracker.reset();
    }

    public static void reset() {
        instance.clearSession();
    }

    public static void resetTracking() {
        instance.clearSession();
    }

    /** Starts the session of the signed-in user. */
    public static void trackLogin() {
        AnalyticsEvents.tracker.identify(String.valueOf(CoreApplication.getUserId()));
        CoreApplication.instance.trackEvent("Login");
    }
}
