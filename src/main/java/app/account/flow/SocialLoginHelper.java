package app.account.flow;

import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.api.ApiClient;
import app.account.auth.AuthApi;
import app.quadalio.sync.UserSyncHelper;
import app.quadalio.user.events.LoginErrorEvent;
import app.quadalio.user.events.LoginFailedEvent;
import app.quadalio.user.events.LoginSuccessEvent;
import app.quadalio.user.events.SocialLoginSuccessEvent;
import app.quadalio.util.SettingsKeys;
import app.quadalio.util.SocialLoginTracker;

import com.soltator.CoreApplication;
import com.soltator.restmanager.jsonModels.OAuth;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.settings.SettingsBaseFragment;

import java.io.IOException;
import java.util.List;

import t.c.b.c;
import u.a0;

/**
 * Helper class for Social login.
 */
public class SocialLoginHelper extends LoginHelper {

    /** Constants */

    public static final int DEFAULT_VALUE = 0;

    /**
     * Facebook login.
     */
    public static void loginFacebookAsync(final String userId, final String token) {
        // Every call below blocks on the network, so the flow runs on its own thread. Results
        // leave only through c.b().h, never as a return value.
        Thread thread = new Thread() {
            @Override public void run() {
                super.run();
                try {
                    a0<OAuth> response = AuthApi.loginWithFacebook(userId, token);

                    if (!response.a()) {
                        // This path posts LoginErrorEvent, while the Google path posts
                        // LoginFailedEvent. Listeners must subscribe to the matching type.
                        c.b().h(new LoginErrorEvent(response));
                    } else {
                        // Runs only after AuthApi has stored the new tokens and Authorization
                        // header.
                        a0<UserBackend> loggedInUserResponse = ApiClient.get().getApi().getUser(null).a();
                        if (loggedInUserResponse.a()) {
                            // Saving data.
                            final UserBackend user = loggedInUserResponse.b;
                            // The user is stored before sync and roles. A failed roles request
                            // below does not undo this.
                            ApiClient.saveUser(user);
                            SettingsKeys.storeUser(user);

                            // Sync user.
                            UserSyncHelper.syncUser(user.getId());

                            // Get user roles.
                            a0<List<String>> userRolesResponse = ApiClient.get().getApi().getUserRoles(CoreApplication.getLocale()).a();
                            // A failed roles request does not stop login. setUserRoles is simply
                            // not called.
                            if (userRolesResponse.a()) {
                                SettingsBaseFragment.setUserRoles(userRolesResponse.b);
                            }

                            // Track Login
                            AnalyticsEvents.LoginType loginType = AnalyticsEvents.LoginType.FACEBOOK;
                            AnalyticsEvents.logLogin(loginType);
                            UserSyncHelper.saveLoginType(loginType);

                            // Posted only after the user, sync, roles and login type have all been
                            // handled.
                            c.b().h(new LoginSuccessEvent());
                        } else {
                            c.b().h(new LoginErrorEvent(loggedInUserResponse));
                        }
                    }
                } catch (IOException e) {
                    // A null response marks an I/O failure rather than an error response.
                    c.b().h(new LoginErrorEvent(null));
                }
            }
        };
        thread.start();
    }

    /**
     * Google login.
     */
    public static void loginSocialInBackground(final String userId, final String mToken) {
        SocialSignInRunnable signInRunnable = new SocialSignInRunnable(userId, mToken);
        Thread thread = new Thread(signInRunnable);
        thread.start();
        // Tracking starts right after thread.start() and does not wait for the login result.
        new SocialLoginTracker().track(userId, mToken, null);
    }

    /**
     * Blocks on network calls, and callers here run it on a worker thread. jwt is not sent to the
     * server. It is only passed on to SocialLoginSuccessEvent.
     */
    public static void loginGoogleSync(String userId, String socialToken, String jwt) {
        try {
            a0<OAuth> response = AuthApi.loginWithGoogle(userId, socialToken);

            if (!response.a()) {
                c.b().h(new LoginFailedEvent(response));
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
                    AnalyticsEvents.LoginType loginType = AnalyticsEvents.LoginType.GOOGLE;
                    AnalyticsEvents.logLogin(loginType);
                    UserSyncHelper.saveLoginType(loginType);

                    // jwt is null when this runs from SocialSignInRunnable.
                    c.b().h(new SocialLoginSuccessEvent(jwt));
                } else {
                    c.b().h(new LoginFailedEvent(loggedInUserResponse));
                }
            }
        } catch (IOException e) {
            c.b().h(new LoginFailedEvent(null));
        }
    }
}
