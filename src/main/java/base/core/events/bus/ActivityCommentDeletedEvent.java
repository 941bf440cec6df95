package base.core.events.bus;

/** A comment of an activity was deleted on the server. */
public class ActivityCommentDeletedEvent {
    public final long commentId;
    public final long activityId;

    public ActivityCommentDeletedEvent(long commentId, long activityId) {
        this.commentId = commentId;
        this.activityId = activityId;
    }
}
