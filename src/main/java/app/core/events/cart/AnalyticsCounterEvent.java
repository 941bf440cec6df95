package app.core.events.cart;

/** Counts an occurrence of something the user did, by name, for the analytics' user properties. */
public class AnalyticsCounterEvent {
    public final String name;
    public final double value;

    public AnalyticsCounterEvent(String name, double value) {
        this.name = name;
        this.value = value;
    }
}
