package app.quadalio.events.bus;

/** An event that happened, with how many times. */
public class OccurrenceEvent {
    public final String name;
    public final double count;

    public OccurrenceEvent(String name, double count) {
        this.name = name;
        this.count = count;
    }
}
