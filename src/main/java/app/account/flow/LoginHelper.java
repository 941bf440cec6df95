package app.account.flow;

import app.quadalio.user.events.EmailLoginErrorEvent;
import app.quadalio.user.events.EmailLoginSuccessEvent;

import com.soltator.restmanager.jsonModels.OAuth;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/** Logging in; the outcome is posted as an event. */
public class LoginHelper {

    /**
     * E-mail login without refreshing a session first. prefetched: the credentials came from the
     * device's credential store. Posts EmailLoginSuccessEvent with the new tokens, or
     * EmailLoginErrorEvent with the refusing answer (null when the server could not be reached).
     */
    public static void login(String email, String password, boolean prefetched) {
        Response response = EmailLoginHelper.loginWithEmail(email, password);
        if (response != null && response.isSuccessful()) {
            OAuth oAuth = (OAuth) response.body();
            EmailLoginHelper.saveCredentials(email, password, prefetched);
            EventBus.getDefault().post(new EmailLoginSuccessEvent(oAuth.getAccessToken(), oAuth.getRefreshToken()));
        } else {
            EventBus.getDefault().post(new EmailLoginErrorEvent(response));
        }
    }
}
