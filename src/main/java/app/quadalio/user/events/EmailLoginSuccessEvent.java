package app.quadalio.user.events;

/** An e-mail login went through; it carries the access and refresh tokens of the session it came from. */
public class EmailLoginSuccessEvent {
    public final String accessToken;
    public final String refreshToken;

    public EmailLoginSuccessEvent(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public EmailLoginSuccessEvent(String accessToken) {
        this(accessToken, null);
    }
}
