package app.quadalio.events;

import com.soltator.CoreApplication;

/** Tracks the wine club's outcome events with the app's analytics. */
public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void track(Enum<?> event) {
        CoreApplication.instance.trackEvent(event);
    }
}
