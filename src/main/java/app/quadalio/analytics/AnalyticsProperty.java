package app.quadalio.analytics;

import java.io.Serializable;

/**
 * A property of a tracked event: its name and value, and whether it goes with the event and
 * whether it is also kept on the user.
 */
public class AnalyticsProperty implements Serializable {
    public final String name;
    public final String value;
    public final boolean onEvent;
    public final boolean onUser;

    public AnalyticsProperty(String name, String value, boolean onEvent, boolean onUser) {
        this.name = name;
        this.value = value;
        this.onEvent = onEvent;
        this.onUser = onUser;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
