package app.quadalio.sync.events;

/** Posted when the signed-in user's profile data has been updated. */
public class ProfileUpdateEvent {
}
