package app.quadalio.user.events;

/** A Google login went through; userIdentifier names the session it came from (for an account merge). */
public class SocialLoginSuccessEvent {
    public final String userIdentifier;

    public SocialLoginSuccessEvent(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }
}
