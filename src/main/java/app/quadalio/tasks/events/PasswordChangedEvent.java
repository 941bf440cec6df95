package app.quadalio.tasks.events;

/** The answer to a password change: a message to show and the new password, or null on failure. */
public class PasswordChangedEvent {
    public final String message;
    public final String password;

    public PasswordChangedEvent(String message, String password) {
        this.message = message;
        this.password = password;
    }
}
