package app.core.jobs.events;

/** The signed-in user's account changed on the server: the profile fetches it again. */
public class UserDataChangedEvent {
}
