package app.core.helpers;

import android.app.Activity;
import android.content.Intent;

import app.common.SmartLockHelper;
import app.core.listeners.GoogleLoginListener;
import app.core.listeners.LoginListener;

/** Google sign-in and the device's credential store for the registration screen. */
public class SignInManager {
    private static final SignInManager instance = new SignInManager();

    public static SignInManager getInstance() {
        return instance;
    }

    /** The Google account signed in on the device (its id kept as "googleplus_user_id"), or the listener hears there is none. */
    public void signInWithGoogle(Activity activity, GoogleLoginListener listener) {
        SmartLockHelper.getInstance().signInWithGoogle(activity, listener);
    }

    /** The Google answers come at once (GoogleSignIn), so no screen's result is awaited here. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Offers the account (its alias and e-mail) to the device's store; the screen goes on either way. */
    public void signInWithAlias(Activity activity, String alias, String email, LoginListener listener) {
        SmartLockHelper.getInstance().signUpWithFacebook(activity, alias, email, listener);
    }
}
