package base.core.events.bus;

/** The stored notifications changed; the id of the one that changed, or -1 for the whole list. */
public class UserNotificationsChangedEvent {
    public final long notificationId;

    public UserNotificationsChangedEvent(long notificationId) {
        this.notificationId = notificationId;
    }
}
