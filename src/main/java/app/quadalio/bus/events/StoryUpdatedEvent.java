package app.quadalio.bus.events;

/** A posted story's local activity now carries the server's ids. */
public class StoryUpdatedEvent {
    public final long storyId;

    public StoryUpdatedEvent(long storyId) {
        this.storyId = storyId;
    }
}
