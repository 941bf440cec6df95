package app.core.jobs.events;

/** The signed-in user's stored profile changed (UserRefreshRequest). */
public class UserProfileChangedEvent {
}
