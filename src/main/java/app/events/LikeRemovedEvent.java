package app.events;

/** The user took back their like of the activity. */
public class LikeRemovedEvent {
    public final Long activityId;
    public final Long likeId;

    public LikeRemovedEvent(Long activityId, Long likeId) {
        this.activityId = activityId;
        this.likeId = likeId;
    }
}
