/*
 * Builds a JSON user from the form fields, then on a new thread calls the registration API and, if
 * it succeeds, logs in with the same e-mail and password. Each outcome is posted on the default
 * EventBus from that thread.
 */
package app.soltator.registration;

import android.text.TextUtils;

import app.account.flow.EmailLoginHelper;
import app.checkout.util.CheckoutUtils;
import app.quadalio.api.ApiClient;
import app.soltator.events.account.AccountExistsEvent;
import app.soltator.events.account.RegistrationErrorEvent;
import app.soltator.events.account.RegistrationSuccessEvent;

import com.google.gson.JsonObject;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.restmanager.vivinomodels.UserBackend;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/** Registering a new account, on a thread of its own; the outcome is posted as an event. */
public class AccountFlowHelper {

    /**
     * Creates the account and signs it in: RegistrationSuccessEvent. A refusal posts
     * RegistrationErrorEvent with the answer (null when the server could not be reached); an
     * e-mail already registered without a password to try posts AccountExistsEvent.
     */
    public static void registerAccount(String email, String password, String firstName, String lastName, String image,
            String state, String country, String language) {
        JsonObject user = new JsonObject();
        user.addProperty("email", email);
        user.addProperty("password", password);
        user.addProperty("first_name", firstName);
        user.addProperty("last_name", lastName);
        user.addProperty("image", image);
        user.addProperty("state", state);
        user.addProperty("country", country);
        user.addProperty("language", language);
        // Both network calls block, so they run off the caller's thread; registerAccount returns
        // before any event is posted.
        new Thread(() -> {
            try {
                Response<UserBackend> response = ApiClient.get().getApi().registerUser(user).execute();
                if (!response.isSuccessful()) {
                    // The error body is parsed only for an attempt without a password; otherwise
                    // error stays null and every refusal falls through to RegistrationErrorEvent.
                    ErrorResponse error = TextUtils.isEmpty(password) ? CheckoutUtils.parseErrorResponse(response) : null;
                    if (error != null && error.getError() != null && "email_taken".equals(error.getError().getCode())) {
                        EventBus.getDefault().post(new AccountExistsEvent(email));
                    } else {
                        EventBus.getDefault().post(new RegistrationErrorEvent(response, email, password));
                    }
                    return;
                }
                // Registering does not sign in by itself, so the new account logs in with the same
                // credentials; a null login answer counts as a failure.
                Response login = EmailLoginHelper.loginWithEmail(email, password);
                if (login != null && login.isSuccessful()) {
                    EventBus.getDefault().post(new RegistrationSuccessEvent());
                } else {
                    EventBus.getDefault().post(new RegistrationErrorEvent(login, email, password));
                }
            } catch (IOException e) {
                // A network failure in either call ends here and is posted with a null response.
                EventBus.getDefault().post(new RegistrationErrorEvent(null, email, password));
            }
        }).start();
    }
}
