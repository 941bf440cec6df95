package app.labelscan.ui.events;

/** The stored wine of a vintage changed. */
public class WineChangedEvent {
    public final long vintageId;
    public final Long wineId;

    public WineChangedEvent(long vintageId, Long wineId) {
        this.vintageId = vintageId;
        this.wineId = wineId;
    }
}
