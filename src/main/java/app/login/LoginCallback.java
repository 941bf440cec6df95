package app.login;

import com.facebook.AccessToken;
import com.soltator.CoreApplication;

import org.json.JSONException;
import org.json.JSONObject;

/** A sign-up screen's side of the Facebook login and of saving the credentials. */
public interface LoginCallback {

    void onSuccess();

    void onLoginSuccess();

    /** The Facebook profile (null without one) and whether a Facebook account is signed in. */
    void onFacebookProfile(JSONObject profile, boolean connected);

    /** Signs in with Facebook: the account of the SDK's current access token comes back to onFacebookProfile. */
    default void startFacebookLogin(boolean fetchProfile, boolean publish) {
        JSONObject profile = facebookProfile();
        onFacebookProfile(fetchProfile ? profile : null, profile != null);
    }

    /** Keeps the id of the signed-in Facebook account ("facebook_user_id") and gives its profile; null when none is signed in. */
    static JSONObject facebookProfile() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null) {
            return null;
        }
        CoreApplication.instance.getPreferences().edit().putString("facebook_user_id", token.getUserId()).putBoolean("Connected", true).apply();
        try {
            return new JSONObject().put("id", token.getUserId());
        } catch (JSONException e) {
            return null;
        }
    }
}
