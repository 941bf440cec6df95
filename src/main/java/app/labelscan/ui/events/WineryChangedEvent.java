package app.labelscan.ui.events;

/** The stored winery of a vintage changed. */
public class WineryChangedEvent {
    public final long vintageId;
    public final Long wineryId;

    public WineryChangedEvent(long vintageId, Long wineryId) {
        this.vintageId = vintageId;
        this.wineryId = wineryId;
    }
}
