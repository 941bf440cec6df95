package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.login.LoginCallback;
import app.login.SocialLoginCallback;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.soltator.CoreApplication;

/** Google sign-in and the device's credential store (Smart Lock) for the sign-up screen. */
public class SmartLockHelper {
    private static final SmartLockHelper instance = new SmartLockHelper();

    /** The credential picked in the hint picker, if any. */
    public Credential credential;

    public static SmartLockHelper getInstance() {
        return instance;
    }

    /** Saves the credential to the device's store; false when the store did not take it. */
    public static boolean save(Context context, Credential credential) {
        return Credentials.getClient(context).save(credential);
    }

    /**
     * The Google account signed in on the device: its id is kept ("googleplus_user_id") and its
     * token handed on; with none, the callback is told to let the user try again.
     */
    public void signInWithGoogle(Activity activity, SocialLoginCallback callback) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account == null) {
            callback.enableGoogleSignup();
            return;
        }
        CoreApplication.instance.getPreferences().edit().putString("googleplus_user_id", account.getId()).apply();
        callback.onGoogleTokenReceived(account.getIdToken(), account.getDisplayName());
    }

    /** The Google answers come at once (GoogleSignIn), so no screen's result is awaited here. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void signUpWithFacebook(Activity activity, String alias, String email, LoginCallback callback) {
        signUpWithProfile(activity, alias, email, null, null, callback);
    }

    /** Offers the new account's credentials to the device's store; the screen goes on either way. */
    public void signUpWithProfile(Activity activity, String alias, String email, String password, Uri picture, LoginCallback callback) {
        if (save(activity, new Credential(email, alias, password, picture))) {
            callback.onSuccess();
        } else {
            callback.onLoginSuccess();
        }
    }
}
