package app.core.helpers;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.soltator.CoreApplication;

import soltator.web.app.R;

/** The user's Facebook sign-in for sharing. */
public class FacebookManager {
    public static final String TAG = "FacebookManager";
    public AccessToken accessToken;
    public CallbackManager callbackManager;

    public void init(Activity activity) {
        callbackManager = CallbackManager.Factory.create();
        accessToken = AccessToken.getCurrentAccessToken();
    }

    /** Takes the signed-in Facebook account; without one the user is told to sign in to Facebook first. */
    public void login(Activity activity, boolean registered, boolean publish) {
        accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            CoreApplication.showToast(R.string.facebook_not_signed_in);
        }
    }
}
