package app.jobs.events;

/** A user vintage changed; its local id. */
public class UserVintageChangedEvent {
    public final Long localUserVintageId;

    public UserVintageChangedEvent(Long localUserVintageId) {
        this.localUserVintageId = localUserVintageId;
    }
}
