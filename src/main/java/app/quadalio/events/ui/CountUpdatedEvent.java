package app.quadalio.events.ui;

/** The number of top stories in the friends feed. */
public class CountUpdatedEvent {
    public final int count;

    public CountUpdatedEvent(int count) {
        this.count = count;
    }
}
