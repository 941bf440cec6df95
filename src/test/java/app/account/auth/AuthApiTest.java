/*
 * Exercises the auth calls against a stub server. A password login stores the refresh token and
 * sets the bearer header that later calls use, and a wrong password is refused without storing
 * anything. A refresh rotates the token and invalidates the old one, and a guest account signs in
 * with its email.
 */
package app.account.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.quadalio.api.ApiClient;

import com.soltator.MainApplication;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.restmanager.jsonModels.OAuth;
import com.soltator.restmanager.vivinomodels.UserBackend;

import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;
import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class AuthApiTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void passwordLoginStoresTheTokensAndSendsThemWithEachCall() throws Exception {
        Response<OAuth> response = AuthApi.loginWithPassword("anna@users.example", "anna-secret");

        assertTrue(response.isSuccessful());
        assertEquals(response.body().getRefreshToken(), MainApplication.getRefreshToken());
        assertEquals("Bearer " + response.body().getAccessToken(), AuthHeaders.HEADERS.get("Authorization"));
        // A follow-up call that returns the user shows the stored header is sent.
        assertEquals("Anna", ApiClient.get().getApi().getUser(null).execute().body().getAlias());
    }

    @Test
    public void wrongPasswordIsRefusedAsInvalidCredentialsAndStoresNothing() throws Exception {
        Response<OAuth> response = AuthApi.loginWithPassword("anna@users.example", "wrong");

        assertEquals(403, response.code());
        // The error body is parsed with the client's own JSON parser to reach the error code.
        ErrorResponse error = ApiClient.jsonParser.fromJson(response.errorBody().charStream(), ErrorResponse.class);
        assertEquals("invalid_credentials", error.getError().getCode());
        // Null means the failed login left no refresh token behind.
        assertEquals(null, MainApplication.getRefreshToken());
    }

    @Test
    public void refreshingASessionReplacesItsRefreshToken() throws Exception {
        String first = AuthApi.loginWithPassword("ben@users.example", "ben-secret").body().getRefreshToken();

        Response<OAuth> refreshed = AuthApi.refreshSession(first);

        assertTrue(refreshed.isSuccessful());
        // The stored token changed, yet the session still belongs to the same user.
        assertNotEquals(first, MainApplication.getRefreshToken());
        assertEquals("Ben", ApiClient.get().getApi().getUser(null).execute().body().getAlias());
        // Reusing the first token fails, so each refresh token works only once.
        assertFalse(AuthApi.refreshSession(first).isSuccessful());
    }

    @Test
    public void aGuestAccountLogsInWithItsEmailAndAnEmptyPassword() throws Exception {
        // The guest is created from an empty field map, and its email serves as its login.
        UserBackend guest = ApiClient.get().getApi().createUnregisteredUser(new HashMap<>()).execute().body();

        assertTrue(AuthApi.loginWithPassword(guest.email, "").isSuccessful());
        assertEquals(guest.getId(), ApiClient.get().getApi().getUser(null).execute().body().getId());
    }
}
