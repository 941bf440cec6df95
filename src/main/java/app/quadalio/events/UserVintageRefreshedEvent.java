package app.quadalio.events;

/** A user vintage was reloaded from the server; the id of its vintage. */
public class UserVintageRefreshedEvent {
    public final Long vintageId;

    public UserVintageRefreshedEvent(Long vintageId) {
        this.vintageId = vintageId;
    }
}
