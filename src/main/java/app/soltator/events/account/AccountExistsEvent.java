package app.soltator.events.account;

/** The e-mail belongs to an account already: the user signs in to it instead. */
public class AccountExistsEvent {
    public final String email;

    public AccountExistsEvent(String email) {
        this.email = email;
    }
}
