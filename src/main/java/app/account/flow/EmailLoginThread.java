package app.account.flow;

import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.api.ApiClient;
import app.account.auth.AuthApi;
import app.quadalio.sync.UserSyncHelper;
import app.quadalio.user.events.EmailLoginErrorEvent;
import app.quadalio.user.events.EmailLoginSuccessEvent;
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

public final class EmailLoginThread extends Thread {

    public final String email;
    public final String password;

    public EmailLoginThread(String email, String password) {
        super();
        this.email = email;
        this.password = password;
    }

    @Override public void run() {
        try {
            // Refreshes the stored session before the password login. A failed refresh posts
            // EmailLoginErrorEvent and never tries the password.
            a0<OAuth> response = AuthApi.refreshSession(MainApplication.getRefreshToken());

            if (!response.a()) {
                c.b().h(new EmailLoginErrorEvent(response));
            } else {
                // Both tokens are captured before response is reassigned below.
                // EmailLoginSuccessEvent carries these refresh tokens, not the ones from the
                // password login.
                String newToken = response.b.getAccessToken();
                String refreshToken = response.b.getRefreshToken();
                response = AuthApi.loginWithPassword(email, password);

                // The password result is checked before the user is fetched, so a rejected
                // password posts that response.
                if (!response.a()) {
                    c.b().h(new EmailLoginErrorEvent(response));
                } else {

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
                        AnalyticsEvents.LoginType loginType = AnalyticsEvents.LoginType.EMAIL;
                        AnalyticsEvents.logLogin(loginType);
                        UserSyncHelper.saveLoginType(loginType);

                        c.b().h(new EmailLoginSuccessEvent(newToken, refreshToken));
                    } else {
                        c.b().h(new EmailLoginErrorEvent(loggedInUserResponse));
                    }
                }
            }
        } catch (IOException e) {
            // A null response marks an I/O failure.
            c.b().h(new EmailLoginErrorEvent(null));
        }
    }
}
