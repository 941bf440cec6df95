package app.activity.events;

/** A user has signed in. */
public class LoginEvent {
}
