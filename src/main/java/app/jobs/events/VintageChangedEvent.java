package app.jobs.events;

/** The stored data of a vintage changed. */
public class VintageChangedEvent {
    public final long vintageId;

    public VintageChangedEvent(long vintageId) {
        this.vintageId = vintageId;
    }
}
