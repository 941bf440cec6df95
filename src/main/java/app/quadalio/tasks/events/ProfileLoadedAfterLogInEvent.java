package app.quadalio.tasks.events;

/** The user's profile was loaded after signing in. */
public class ProfileLoadedAfterLogInEvent {
}
