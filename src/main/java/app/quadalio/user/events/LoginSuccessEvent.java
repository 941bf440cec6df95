package app.quadalio.user.events;

/** A Facebook login went through; userIdentifier names the session it came from (for an account merge). */
public class LoginSuccessEvent {
    public final String userIdentifier;

    public LoginSuccessEvent() {
        this(null);
    }

    public LoginSuccessEvent(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }
}
