package app.core.listeners;

/** A screen's side of the Google sign-in. */
public interface GoogleLoginListener {

    /** No Google account came. */
    void enableGoogleSignup();

    void onGoogleTokenReceived(String token, String name);
}
