package app.core.jobs.events;

/** The profile's counts and recent wines are to be read again. */
public class ProfileRefreshEvent {
}
