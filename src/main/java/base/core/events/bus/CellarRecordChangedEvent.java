package base.core.events.bus;

/** A cellar record of a vintage changed: its bottle count now, or removed. */
public class CellarRecordChangedEvent {
    public final long vintageId;
    public final int count;
    public final boolean removed;

    public CellarRecordChangedEvent(long vintageId, int count, boolean removed) {
        this.vintageId = vintageId;
        this.count = count;
        this.removed = removed;
    }
}
