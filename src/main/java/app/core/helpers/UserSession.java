package app.core.helpers;

import com.soltator.CoreApplication;

/** The user's Twitter account: signed in once its name is kept. */
public class UserSession {

    public static boolean isLoggedIn() {
        return !CoreApplication.instance.getPreferences().getString("twitter_user_name", "").isEmpty();
    }
}
