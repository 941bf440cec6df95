package app.soltator.helpers;

import android.app.Activity;
import android.net.Uri;

import app.common.SmartLockHelper;
import app.soltator.listeners.SaveCallback;

import com.google.android.gms.auth.api.credentials.Credential;

/** Saves a newly registered account's credentials to the device's credential store. */
public class UserRegistrationService {
    private static final UserRegistrationService instance = new UserRegistrationService();

    public static UserRegistrationService getInstance() {
        return instance;
    }

    public void registerWithPassword(Activity activity, String alias, String email, String password, Uri picture, SaveCallback callback) {
        if (SmartLockHelper.save(activity, new Credential(email, alias, password, picture))) {
            callback.onSuccess();
        } else {
            callback.onFailure();
        }
    }

    /** An account that signs in with a social network's token: saved without a password. */
    public void registerWithToken(Activity activity, String alias, String email, SaveCallback callback) {
        registerWithPassword(activity, alias, email, null, null, callback);
    }
}
