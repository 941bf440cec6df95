package app.core.helpers;

import android.app.Activity;
import android.content.Intent;

import app.common.SmartLockHelper;
import app.core.listeners.GoogleLoginListener;
import app.core.listeners.LoginListener;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.soltator.CoreApplication;

/** Google sign-in and the device's credential store for the registration screen. */
public class SignInManager {
    private static final SignInManager instance = new SignInManager();

    public static SignInManager getInstance() {
        return instance;
    }

    /** The Google account signed in on the device (its id kept as "googleplus_user_id"), or the listener hears there is none. */
    public void signInWithGoogle(Activity activity, GoogleLoginListener listener) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account == null) {
            listener.enableGoogleSignup();
            return;
        }
        CoreApplication.instance.getPreferences().edit().putString("googleplus_user_id", account.getId()).apply();
        listener.onGoogleTokenReceived(account.getIdToken(), account.getDisplayName());
    }

    /** The Google answers come at once (GoogleSignIn), so no screen's result is awaited here. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Offers the account (its alias and e-mail) to the device's store; the screen goes on either way. */
    public void signInWithAlias(Activity activity, String alias, String email, LoginListener listener) {
        if (SmartLockHelper.save(activity, new Credential(email, alias, null, null))) {
            listener.onSuccess();
        } else {
            listener.onLoginSuccess();
        }
    }
}
