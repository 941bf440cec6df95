/*
 * Logs a user in with Facebook on a worker thread, but only after the stored session refreshes
 * successfully; a failed refresh posts LoginErrorEvent and skips the Facebook call. After the
 * Facebook login it loads the user, stores and syncs them, fetches roles, records the login type
 * and posts LoginSuccessEvent. Each failure posts LoginErrorEvent, with a null response when an
 * IOException is thrown.
 */
package app.account.flow;

import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.api.ApiClient;
import app.account.auth.AuthApi;
import app.quadalio.sync.UserSyncHelper;
import app.quadalio.user.events.LoginErrorEvent;
import app.quadalio.user.events.LoginSuccessEvent;
import app.quadalio.util.SettingsKeys;

import com.soltator.CoreApplication;
import com.soltator.MainApplication;
import com.soltator.restmanager.jsonModels.OAuth;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.settings.SettingsBaseFragment;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import retrofit2.Response;

/**
 * Thread which retrieve AccessToken and Expires value from the API and store it in settings and them logs the user in
 * with the given facebook id.
 */
public final class FacebookLoginThread extends Thread {
    public final String id;
    public final String uid;

    public FacebookLoginThread(String id, String uid) {
        super();
        this.id = id;
        this.uid = uid;
    }

    @Override public void run() {
        // The thread was built without a Runnable, so Thread.run does nothing here and the flow
        // below is the whole of the work.
        super.run();
        try {
            Response<OAuth> response = AuthApi.refreshSession(MainApplication.getRefreshToken());

            if (!response.isSuccessful()) {
                EventBus.getDefault().post(new LoginErrorEvent(response));
            } else {
                // This is taken from the refresh response, not from the Facebook login, so
                // LoginSuccessEvent carries the refreshed access token even though
                // loginWithFacebook replaces the stored one.
                String newToken = response.body().getAccessToken();
                // id fills the userId parameter of loginWithFacebook and uid fills its uid
                // parameter.
                response = AuthApi.loginWithFacebook(id, uid);
                if (!response.isSuccessful()) {
                    EventBus.getDefault().post(new LoginErrorEvent(response));
                    // The early return is needed because this branch has no else; without it, the
                    // user fetch would run after a failed login.
                    return;
                }

                Response<UserBackend> loggedInUserResponse = ApiClient.get().getApi().getUser(null).execute();
                if (loggedInUserResponse.isSuccessful()) {
                    // Saving data.
                    final UserBackend user = loggedInUserResponse.body();
                    ApiClient.saveUser(user);
                    SettingsKeys.storeUser(user);

                    // Sync user.
                    UserSyncHelper.syncUser(user.getId());

                    // Get user roles.
                    try {
                        Response<List<String>> userRolesResponse = ApiClient.get().getApi().getUserRoles(CoreApplication.getLocale()).execute();
                        if (userRolesResponse.isSuccessful()) {
                            SettingsBaseFragment.setUserRoles(userRolesResponse.body());
                        }
                    } catch (IOException ignored) {
                        // The user is signed in already; the roles are left as they were.
                    }

                    // Track Login
                    AnalyticsEvents.LoginType loginType = AnalyticsEvents.LoginType.FACEBOOK;
                    AnalyticsEvents.logLogin(loginType);
                    UserSyncHelper.saveLoginType(loginType);

                    EventBus.getDefault().post(new LoginSuccessEvent(newToken));
                } else {
                    // Tokens from both the refresh and the Facebook login stay stored when only
                    // the user fetch fails.
                    EventBus.getDefault().post(new LoginErrorEvent(loggedInUserResponse));
                }
            }
        } catch (IOException e) {
            EventBus.getDefault().post(new LoginErrorEvent(null));
        }
    }
}
