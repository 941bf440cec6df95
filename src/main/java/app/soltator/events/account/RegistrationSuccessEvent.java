package app.soltator.events.account;

/** The new account was created and signed in. */
public class RegistrationSuccessEvent {
}
