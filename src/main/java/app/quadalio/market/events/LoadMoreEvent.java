package app.quadalio.market.events;

/** Posted while the market's bands scroll: whether more bands may be loaded (paged in) now. */
public class LoadMoreEvent {
    public final boolean pagingEnabled;

    public LoadMoreEvent(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
