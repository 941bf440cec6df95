package app.soltator.events.account;

import retrofit2.Response;

/** The server refused the new account: its answer (null when unreachable) and the credentials tried. */
public class RegistrationErrorEvent {
    public final Response response;
    public final String email;
    public final String password;

    public RegistrationErrorEvent(Response response, String email, String password) {
        this.response = response;
        this.email = email;
        this.password = password;
    }
}
