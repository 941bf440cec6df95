package app.account.auth;

import app.quadalio.api.ApiClient;

import com.soltator.MainApplication;
import com.soltator.jsonModels.SocialNetwork;
import com.soltator.restmanager.jsonModels.OAuth;

import java.io.IOException;

import retrofit2.Response;

/**
 * The Auth API.
 */
public class AuthApi {

    /**
     * Refresh its own session and get new tokens.
     */
    public static Response<OAuth> refreshSession(String refreshToken) throws IOException {
        // Posts a "refresh_token" grant with the client id and secret from ApiClient. An
        // IOException reaches the caller before any stored token or header is touched.
        Response<OAuth> response = ApiClient.get().getApi().refreshToken("refresh_token", refreshToken, ApiClient.get().clientId, ApiClient.get().clientSecret, null).execute();
        // Stored tokens and the shared Authorization header change only when the response is successful.
        // Otherwise the previous session stays in place and the response is returned as is.
        if (response.isSuccessful()) {
            OAuth oAuth = response.body();
            MainApplication.setAccessToken(oAuth.getAccessToken());
            MainApplication.setRefreshToken(oAuth.getRefreshToken());
            MainApplication.setExpires(oAuth.getExpires());
            // put replaces any earlier Authorization value. A token "abc" becomes "Bearer abc".
            AuthHeaders.HEADERS.put("Authorization", "Bearer " + oAuth.getAccessToken());
        }
        return response;
    }

    /**
     * Get an authentication token with a Facebook login.
     */
    public static Response<OAuth> loginWithFacebook(String userId, String uid) throws IOException {
        // Uses the "external" grant. uid is passed before userId, the reverse of this method's
        // parameter order.
        Response<OAuth> response = ApiClient.get().getApi().requestOAuthTokenExternal(
                "external",
                SocialNetwork.facebook,
                uid,
                userId,
                ApiClient.get().clientId,
                ApiClient.get().clientSecret)
                .execute();
        if (response.isSuccessful()) {
            OAuth oAuth = response.body();
            MainApplication.setAccessToken(oAuth.getAccessToken());
            MainApplication.setRefreshToken(oAuth.getRefreshToken());
            MainApplication.setExpires(oAuth.getExpires());
            AuthHeaders.HEADERS.put("Authorization", "Bearer " + oAuth.getAccessToken());
        }
        return response;
    }

    /**
     * Get an authentication token with a Google login.
     */
    public static Response<OAuth> loginWithGoogle(String userId, String uid) throws IOException {
        Response<OAuth> response = ApiClient.get().getApi().requestOAuthTokenExternal(
                "external",
                SocialNetwork.google,
                uid,
                userId,
                ApiClient.get().clientId,
                ApiClient.get().clientSecret)
                .execute();
        if (response.isSuccessful()) {
            OAuth oAuth = response.body();
            MainApplication.setAccessToken(oAuth.getAccessToken());
            MainApplication.setRefreshToken(oAuth.getRefreshToken());
            MainApplication.setExpires(oAuth.getExpires());
            AuthHeaders.HEADERS.put("Authorization", "Bearer " + oAuth.getAccessToken());
        } else {
            // Only the Google login reads the error body, and only when ApiClient.debugMode is
            // set.
            if (ApiClient.debugMode) {
                response.errorBody().string();
            }
        }
        return response;
    }

    /**
     * Authenticate with an email and a password and get an OAuth object containing
     * authentication tokens for the user.
     */
    public static Response<OAuth> loginWithPassword(String email, String password) throws IOException {
        // Uses the "password" grant. On success it stores tokens and the header in the same four
        // steps as refreshSession.
        Response<OAuth> response = ApiClient.get().getApi().requestOAuthTokenLogin(
                "password",
                email,
                password,
                ApiClient.get().clientId,
                ApiClient.get().clientSecret)
                .execute();
        if (response.isSuccessful()) {
            OAuth oAuth = response.body();
            MainApplication.setAccessToken(oAuth.getAccessToken());
            MainApplication.setRefreshToken(oAuth.getRefreshToken());
            MainApplication.setExpires(oAuth.getExpires());
            AuthHeaders.HEADERS.put("Authorization", "Bearer " + oAuth.getAccessToken());
        }
        return response;
    }
}
