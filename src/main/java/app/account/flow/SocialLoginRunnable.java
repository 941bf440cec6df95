/*
 * Refreshes the stored session and, only on success, runs the blocking Google login on the same
 * thread with the refreshed access token as the jwt, which then appears in
 * SocialLoginSuccessEvent. A failed refresh posts LoginFailedEvent with the response, and an
 * IOException from the refresh posts it with null. In neither case does the Google login run.
 */
package app.account.flow;

import app.account.auth.AuthApi;
import app.quadalio.user.events.LoginFailedEvent;

import com.soltator.MainApplication;
import com.soltator.restmanager.jsonModels.OAuth;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import retrofit2.Response;

public final class SocialLoginRunnable implements Runnable {
    public final String userId;
    public final String token;

    public SocialLoginRunnable(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    @Override public final void run() {
        try {
            Response<OAuth> response = AuthApi.refreshSession(MainApplication.getRefreshToken());

            if (!response.isSuccessful()) {
                EventBus.getDefault().post(new LoginFailedEvent(response));
            } else {
                String accessToken = response.body().getAccessToken();
                SocialLoginHelper.loginGoogleSync(userId, token, accessToken);
            }
        } catch (IOException e) {
            EventBus.getDefault().post(new LoginFailedEvent(null));
        }
    }
}
