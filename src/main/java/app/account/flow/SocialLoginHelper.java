/*
 * Runs Facebook and Google logins whose outcome callers learn only from posted events. The
 * Facebook entry starts its own thread, while the Google entry starts a SocialSignInRunnable that
 * calls the blocking loginGoogleSync. Both follow the same order after the token call: load the
 * user, save and store it, sync it, fetch roles, record the login type, then post success.
 * Facebook failures post LoginErrorEvent, and Google failures post LoginFailedEvent.
 */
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

import org.greenrobot.eventbus.EventBus;
import retrofit2.Response;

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
        // leave only through EventBus events, never as a return value.
        Thread thread = new Thread() {
            @Override public void run() {
                super.run();
                try {
                    // Unlike FacebookLoginThread, this path does no session refresh first, and
                    // token is passed as the uid argument of loginWithFacebook.
                    Response<OAuth> response = AuthApi.loginWithFacebook(userId, token);

                    if (!response.isSuccessful()) {
                        EventBus.getDefault().post(new LoginErrorEvent(response));
                    } else {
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

                            // The event is posted without a token, so listeners of this path
                            // cannot read the new access token from it.
                            EventBus.getDefault().post(new LoginSuccessEvent());
                        } else {
                            EventBus.getDefault().post(new LoginErrorEvent(loggedInUserResponse));
                        }
                    }
                } catch (IOException e) {
                    // A null response marks a network failure from the login or the user fetch; a
                    // failure while fetching roles never reaches here.
                    EventBus.getDefault().post(new LoginErrorEvent(null));
                }
            }
        };
        // This returns as soon as the thread starts, possibly before any request has been sent.
        thread.start();
    }

    /**
     * Google login.
     */
    public static void loginSocialInBackground(final String userId, final String mToken) {
        // The runnable passes a null jwt, so SocialLoginSuccessEvent from this path carries null.
        SocialSignInRunnable signInRunnable = new SocialSignInRunnable(userId, mToken);
        Thread thread = new Thread(signInRunnable);
        thread.start();
        // This runs on the calling thread right after the start, without waiting for the login, so
        // tracking happens whether or not the login later succeeds.
        new SocialLoginTracker().track(userId, mToken, null);
    }

    /**
     * Every request blocks the calling thread, so this is meant for a background thread, which is
     * how both runnables call it. jwt is not sent anywhere; it is only passed through to
     * SocialLoginSuccessEvent.
     */
    public static void loginGoogleSync(String userId, String socialToken, String jwt) {
        try {
            // A successful call has stored the new tokens and the Authorization entry before the
            // user fetch below.
            Response<OAuth> response = AuthApi.loginWithGoogle(userId, socialToken);

            if (!response.isSuccessful()) {
                EventBus.getDefault().post(new LoginFailedEvent(response));
            } else {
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
                    AnalyticsEvents.LoginType loginType = AnalyticsEvents.LoginType.GOOGLE;
                    AnalyticsEvents.logLogin(loginType);
                    UserSyncHelper.saveLoginType(loginType);

                    // jwt is either null (from SocialSignInRunnable) or the refreshed access token
                    // (from SocialLoginRunnable), and it is passed through unchanged.
                    EventBus.getDefault().post(new SocialLoginSuccessEvent(jwt));
                } else {
                    // The Google tokens stay stored when only the user fetch fails.
                    EventBus.getDefault().post(new LoginFailedEvent(loggedInUserResponse));
                }
            }
        } catch (IOException e) {
            EventBus.getDefault().post(new LoginFailedEvent(null));
        }
    }
}
