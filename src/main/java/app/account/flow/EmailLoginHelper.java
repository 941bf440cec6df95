package app.account.flow;

import app.account.auth.AuthApi;
import app.common.SmartLockHelper;
import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.api.ApiClient;
import app.quadalio.sync.UserSyncHelper;
import app.quadalio.util.SettingsKeys;

import com.google.android.gms.auth.api.credentials.Credential;
import com.soltator.CoreApplication;
import com.soltator.restmanager.jsonModels.OAuth;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.settings.SettingsBaseFragment;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

/** The e-mail login, run on the caller's thread. */
public class EmailLoginHelper {

    /**
     * Logs in with the password and, when that works, makes the account the signed-in user (user,
     * roles, login type). Gives the answer that decided: the token answer, or the user's when
     * reading the user failed; null when the server could not be reached.
     */
    public static Response loginWithEmail(String email, String password) {
        try {
            Response<OAuth> response = AuthApi.loginWithPassword(email, password);
            if (!response.isSuccessful()) {
                return response;
            }
            Response<UserBackend> userResponse = ApiClient.get().getApi().getUser(null).execute();
            if (!userResponse.isSuccessful()) {
                return userResponse;
            }
            UserBackend user = userResponse.body();
            ApiClient.saveUser(user);
            SettingsKeys.storeUser(user);
            UserSyncHelper.syncUser(user.getId());
            try {
                Response<List<String>> roles = ApiClient.get().getApi().getUserRoles(CoreApplication.getLocale()).execute();
                if (roles.isSuccessful()) {
                    SettingsBaseFragment.setUserRoles(roles.body());
                }
            } catch (IOException ignored) {
                // The user is signed in already; the roles are left as they were.
            }
            AnalyticsEvents.logLogin(AnalyticsEvents.LoginType.EMAIL);
            UserSyncHelper.saveLoginType(AnalyticsEvents.LoginType.EMAIL);
            return response;
        } catch (IOException e) {
            return null;
        }
    }

    /** Keeps the e-mail signed in with ("prefs_email") and, unless they came from it, offers the credentials to the device's store. */
    public static void saveCredentials(String email, String password, boolean prefetched) {
        CoreApplication.instance.getPreferences().edit().putString("prefs_email", email).apply();
        if (!prefetched) {
            SmartLockHelper.save(CoreApplication.instance, new Credential(email, null, password, null));
        }
    }
}
