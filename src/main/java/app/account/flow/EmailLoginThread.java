/*
 * Runs an email and password login on its own thread. It refreshes the stored session, logs in
 * with the password, loads the signed-in user, stores and syncs that user, fetches roles, records
 * the login type and posts a single result event. Every outcome leaves through EventBus as
 * EmailLoginSuccessEvent or EmailLoginErrorEvent. An IOException from the refresh, the login or
 * the user fetch posts the error event with a null response, so listeners must accept null.
 */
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

import org.greenrobot.eventbus.EventBus;
import retrofit2.Response;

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
            // Refreshes the stored session before the password login. A failed refresh does
            // not stop the password login.
            Response<OAuth> response = AuthApi.refreshSession(MainApplication.getRefreshToken());

            {
                // This runs whatever the refresh returned. On success, loginWithPassword
                // overwrites the stored tokens and the Authorization entry again, so the password
                // login's tokens are the ones that remain.
                response = AuthApi.loginWithPassword(email, password);

                if (!response.isSuccessful()) {
                    EventBus.getDefault().post(new EmailLoginErrorEvent(response));
                } else {
                    // EmailLoginSuccessEvent carries the tokens from the password login.
                    String newToken = response.body().getAccessToken();
                    String refreshToken = response.body().getRefreshToken();

                    // This is reached only after a successful password login, so the new tokens
                    // and the Authorization entry are already stored when the user is fetched.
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
                        AnalyticsEvents.LoginType loginType = AnalyticsEvents.LoginType.EMAIL;
                        AnalyticsEvents.logLogin(loginType);
                        UserSyncHelper.saveLoginType(loginType);

                        // This is posted last, after the user, sync, roles and login type calls
                        // have returned.
                        EventBus.getDefault().post(new EmailLoginSuccessEvent(newToken, refreshToken));
                    } else {
                        // The password login itself succeeded here, so its tokens stay stored even
                        // though the error event is posted.
                        EventBus.getDefault().post(new EmailLoginErrorEvent(loggedInUserResponse));
                    }
                }
            }
        } catch (IOException e) {
            EventBus.getDefault().post(new EmailLoginErrorEvent(null));
        }
    }
}
