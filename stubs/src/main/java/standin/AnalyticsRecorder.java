package standin;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the outside analytics service the app reports to. It sends nothing anywhere: it
 * logs each call and keeps the last events, the user's properties and identity, so that a test
 * can see what was tracked.
 */
public final class AnalyticsRecorder {

    private static final String TAG = "Analytics";
    private static final int KEPT = 100;
    private static final AnalyticsRecorder INSTANCE = new AnalyticsRecorder();

    /** The last events, oldest first: the event's name, then its properties as given. */
    public final List<String> events = new ArrayList<>();
    public final Map<String, Object> properties = new HashMap<>();
    public String distinctId;

    private AnalyticsRecorder() {
    }

    public static AnalyticsRecorder get() {
        return INSTANCE;
    }

    public synchronized void track(String event, Object... props) {
        String line = props == null || props.length == 0 ? event : event + " " + Arrays.deepToString(props);
        Log.i(TAG, line);
        events.add(line);
        if (events.size() > KEPT) {
            events.remove(0);
        }
    }

    public synchronized void setProperty(String name, Object value) {
        Log.i(TAG, "property " + name + " = " + value);
        properties.put(name, value);
    }

    /** Ties the events from now on to the user with this id. */
    public synchronized void identify(String id) {
        Log.i(TAG, "identify " + id);
        distinctId = id;
    }

    /** Makes alias another name of the user known as original (the current user when null). */
    public synchronized void alias(String alias, String original) {
        Log.i(TAG, "alias " + alias + " = " + (original != null ? original : distinctId));
        distinctId = alias;
    }

    /** Forgets the user and the properties, as at a sign-out. */
    public synchronized void reset() {
        Log.i(TAG, "reset");
        distinctId = null;
        properties.clear();
    }
}
