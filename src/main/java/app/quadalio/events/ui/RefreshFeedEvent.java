package app.quadalio.events.ui;

/** The friends feed loads again from its first page. */
public class RefreshFeedEvent {
    public final boolean showProgress;

    public RefreshFeedEvent(boolean showProgress) {
        this.showProgress = showProgress;
    }
}
