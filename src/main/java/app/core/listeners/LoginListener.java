package app.core.listeners;

import app.login.LoginCallback;

import org.json.JSONObject;

/** A screen's side of the Facebook login and of saving the credentials. */
public interface LoginListener extends LoginCallback {

    /** Signs in with Facebook; without a signed-in Facebook account the profile comes back null and not to be shown. */
    default void loginWithSocialNetwork(boolean fetchProfile, boolean showProgress) {
        JSONObject profile = LoginCallback.facebookProfile();
        onFacebookProfile(fetchProfile ? profile : null, profile != null && showProgress);
    }
}
