/*
 * Runs each login thread or runnable synchronously against the stub server and checks both the
 * event it posts and what it stores. Email login is checked for success, a wrong password and a
 * stale refresh token. Facebook login is checked for a guest-session merge and an unknown account,
 * and Google login for a linked and an unknown account. Events are recorded just before each run,
 * so only that run's events are awaited.
 */
package app.account.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.account.auth.AuthApi;
import app.account.auth.AuthHeaders;
import app.quadalio.user.events.EmailLoginErrorEvent;
import app.quadalio.user.events.EmailLoginSuccessEvent;
import app.quadalio.user.events.LoginErrorEvent;
import app.quadalio.user.events.LoginFailedEvent;
import app.quadalio.user.events.LoginSuccessEvent;
import app.quadalio.user.events.SocialLoginSuccessEvent;

import com.soltator.CoreApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowsTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void emailLoginRefreshesTheSessionThenSignsInAndStoresTheUser() throws Exception {
        // An existing session is set up first, so the email login starts from one.
        AuthApi.loginWithPassword("ben@users.example", "ben-secret");
        Waits waits = Waits.recordEvents();

        new EmailLoginThread("anna@users.example", "anna-secret").run();

        assertTrue(waits.event(EmailLoginSuccessEvent.class).refreshToken != null);
        assertEquals(1, CoreApplication.getUserId());
        assertEquals("Anna", CoreApplication.getCurrentUser().getAlias());
        // The roles set must be stored; a missing set would come back as null here.
        assertTrue(CoreApplication.instance.getPreferences().getStringSet("user_roles", null).contains("user"));
        assertEquals("Bearer " + CoreApplication.getAccessToken(), AuthHeaders.HEADERS.get("Authorization"));
    }

    @Test
    public void aWrongPasswordPostsTheErrorAndAFailedRefreshStillLetsTheRightOneIn() throws Exception {
        AuthApi.loginWithPassword("ben@users.example", "ben-secret");
        // With the stored user id removed, a failed login must leave it at 0.
        CoreApplication.instance.getPreferences().edit().remove("userId").commit();
        Waits waits = Waits.recordEvents();
        new EmailLoginThread("anna@users.example", "wrong").run();
        assertEquals(403, waits.event(EmailLoginErrorEvent.class).response.code());
        assertEquals(0, CoreApplication.getUserId());

        // An unknown refresh token must not block a login with the correct password.
        CoreApplication.setRefreshToken("no-such-token");
        waits = Waits.recordEvents();
        new EmailLoginThread("anna@users.example", "anna-secret").run();
        // The event carries the token that ended up stored.
        assertEquals(CoreApplication.getRefreshToken(), waits.event(EmailLoginSuccessEvent.class).refreshToken);
        assertEquals(1, CoreApplication.getUserId());
    }

    @Test
    public void facebookLoginAfterAGuestSessionHandsOnThatSessionForTheMerge() throws Exception {
        // This session plays the guest whose refresh token the Facebook login must replace.
        String guestRefresh = AuthApi.loginWithPassword("ben@users.example", "ben-secret").body().getRefreshToken();
        Waits waits = Waits.recordEvents();

        new FacebookLoginThread("fb-300", "facebook-token").run();

        LoginSuccessEvent event = waits.event(LoginSuccessEvent.class);
        assertEquals(5, CoreApplication.getUserId());
        // A non-null identifier and a new refresh token show that the earlier session was handed
        // on and then replaced.
        assertTrue(event.userIdentifier != null && !guestRefresh.equals(CoreApplication.getRefreshToken()));
    }

    @Test
    public void facebookLoginWithAnUnknownAccountFailsInsteadOfKeepingTheGuest() throws Exception {
        AuthApi.loginWithPassword("ben@users.example", "ben-secret");
        Waits waits = Waits.recordEvents();
        new FacebookLoginThread("fb-999", "facebook-token").run();
        assertEquals(403, waits.event(LoginErrorEvent.class).apiResponse.code());
    }

    @Test
    public void googleLoginSignsInTheLinkedAccountAndAnUnknownOneFails() {
        Waits waits = Waits.recordEvents();
        new SocialSignInRunnable("g-300", "google-token").run();
        // This test has no earlier session, so the event carries no identifier.
        assertNull(waits.event(SocialLoginSuccessEvent.class).userIdentifier);
        assertEquals("Carl", CoreApplication.getCurrentUser().getAlias());

        waits = Waits.recordEvents();
        new SocialSignInRunnable("g-999", "google-token").run();
        // Unknown accounts fail with 403 instead of signing in.
        assertEquals(403, waits.event(LoginFailedEvent.class).response.code());
    }
}
