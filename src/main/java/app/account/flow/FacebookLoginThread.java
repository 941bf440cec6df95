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

import t.c.b.c;
import u.a0;

/**
 * Thread which retrieve AccessToken and Expires value from the API and store it in settings and them logs the user in
 * with the given facebook id.
 */
public final class FacebookLoginThread extends Thread {
    /**
     * id is passed to AuthApi.loginWithFacebook as userId, and uid as its token.
     */
    public final String id;
    public final String uid;

    public FacebookLoginThread(String id, String uid) {
        super();
        this.id = id;
        this.uid = uid;
    }

    @Override public void run() {
        super.run();
        try {
            // The refresh comes first. If it fails, LoginErrorEvent is posted and the Facebook
            // login is never attempted.
            a0<OAuth> response = AuthApi.refreshSession(MainApplication.getRefreshToken());

            if (!response.a()) {
                c.b().h(new LoginErrorEvent(response));
            } else {
                // Taken from the refresh response, not the Facebook login. LoginSuccessEvent
                // carries this value.
                String newToken = response.b.getAccessToken();
                response = AuthApi.loginWithFacebook(id, uid);

                // From here on, success or error is decided by loggedInUserResponse.
                a0<UserBackend> loggedInUserResponse = ApiClient.get().getApi().getUser(null).a();
                if (loggedInUserResponse.a()) {
                    // Saving data.
                    final UserBackend user = loggedInUserResponse.b;
                    ApiClient.saveUser(user);
                    SettingsKeys.storeUser(user);

                    // Sync user.
                    UserSyncHelper.syncUser(user.getId());

                    // Get user roles.
                    a0<List<String>> userRolesResponse = ApiClient.get().getApi().getUserRoles(CoreApplication.getLocale()).a();
                    if (userRolesResponse.a()) {
                        SettingsBaseFragment.setUserRoles(userRolesResponse.b);
                    }

                    // Track Login
                    AnalyticsEvents.LoginType loginType = AnalyticsEvents.LoginType.FACEBOOK;
                    AnalyticsEvents.logLogin(loginType);
                    UserSyncHelper.saveLoginType(loginType);

                    c.b().h(new LoginSuccessEvent(newToken));
                } else {
                    c.b().h(new LoginErrorEvent(loggedInUserResponse));
                }
            }
        } catch (IOException e) {
            // A null response marks an I/O failure.
            c.b().h(new LoginErrorEvent(null));
        }
    }
}
