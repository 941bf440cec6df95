package app.login;

/** A screen's side of the Google sign-in. */
public interface SocialLoginCallback {

    /** No Google account came: the Google button can be tried again. */
    void enableGoogleSignup();

    void onGoogleTokenReceived(String token, String name);
}
