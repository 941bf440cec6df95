package app.events;

/** The user liked the activity. */
public class LikeAddedEvent {
    public final long activityId;

    public LikeAddedEvent(long activityId) {
        this.activityId = activityId;
    }
}
