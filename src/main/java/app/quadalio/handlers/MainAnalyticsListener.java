package app.quadalio.handlers;

import app.quadalio.common.AppScreen;

import com.soltator.activities.MainActivity;

/** Tells the analytics session which screen of the main screen the user is on. */
public class MainAnalyticsListener {
    public final MainActivity activity;

    public MainAnalyticsListener(MainActivity activity) {
        this.activity = activity;
    }

    public AppScreen getCurrentScreen() {
        return activity.getCurrentScreen();
    }
}
