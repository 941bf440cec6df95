package app.quadalio.user.events;

import retrofit2.Response;

/** A social login failed: the server's answer (also read as apiResponse), or null when it could not be reached. */
public class LoginFailedEvent {
    public final Response response;
    public final Response apiResponse;

    public LoginFailedEvent(Response response) {
        this.response = response;
        this.apiResponse = response;
    }
}
