package com.soltator.activities;

import android.content.Intent;

import app.locale.manager.LocaleManager;
import app.quadalio.api.ApiClient;
import app.soltator.events.account.RegistrationErrorEvent;
import app.soltator.events.account.RegistrationSuccessEvent;

import com.soltator.CoreApplication;
import com.soltator.restmanager.vivinomodels.UserBackend;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/** The new-profile screen (registration step 2): e-mail or Facebook registration, or an existing account's profile. */
public class NewProfileActivity extends NewProfileBaseActivity {

    /** The account is registered in the app's language. */
    @Override
    public void setupEmailRegistration() {
        localeCode = LocaleManager.getInstance().getLanguage();
    }

    /** The e-mail shown is the Facebook account's, unless the screen was given one. */
    @Override
    public void setupFacebookRegistration() {
        setupEmailRegistration();
        if (email == null) {
            email = CoreApplication.instance.getPreferences().getString("facebook_email", null);
        }
    }

    /** The e-mail row shows the e-mail; a tap on its label lets the user confirm another one. */
    @Override
    public void applyLayoutState() {
        emailField.setText(email);
        emailLabel.setOnClickListener(v -> openVerifyAccount());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7 && resultCode == RESULT_OK) {
            emailField.setText(data.getStringExtra("email"));
        }
    }

    /** An existing account (a guest's, say): the profile is sent as the user's settings. */
    @Override
    public void prepareProfileData() {
        super.prepareProfileData();
        long id = userId;
        String sentEmail = profileEmail;
        new Thread(() -> {
            try {
                Response<UserBackend> response = ApiClient.get().getApi().updateUserSettings(id, userSettings).execute();
                if (response.isSuccessful()) {
                    ApiClient.saveUser(response.body());
                    CoreApplication.instance.getPreferences().edit().putBoolean("profile_modified", true).apply();
                    EventBus.getDefault().post(new RegistrationSuccessEvent());
                } else {
                    EventBus.getDefault().post(new RegistrationErrorEvent(response, sentEmail, password));
                }
            } catch (IOException e) {
                EventBus.getDefault().post(new RegistrationErrorEvent(null, sentEmail, password));
            }
        }).start();
    }
}
