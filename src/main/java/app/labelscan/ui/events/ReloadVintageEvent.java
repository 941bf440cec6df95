package app.labelscan.ui.events;

/** Everything about a vintage is synced: screens showing it reload. */
public class ReloadVintageEvent {
    public final long vintageId;

    public ReloadVintageEvent(long vintageId) {
        this.vintageId = vintageId;
    }
}
