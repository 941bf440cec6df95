package app.quadalio.user.events;

import retrofit2.Response;

/** An e-mail login failed: the server's answer, or null when the server could not be reached. */
public class EmailLoginErrorEvent {
    public final Response response;

    public EmailLoginErrorEvent(Response response) {
        this.response = response;
    }
}
