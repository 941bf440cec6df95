package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

/** Stand-in for Facebook's app events: the app's activation is logged, not sent. */
public class AppEventsLogger {
    public static void activateApp(Application application, String appId) {
        Log.i("AppEventsLogger", "activateApp " + appId);
    }
}
