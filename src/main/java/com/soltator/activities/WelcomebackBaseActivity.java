/*
 * Shows the sign-in form, filled in from the launching intent, and checks the input before
 * starting a background login thread. The outcome comes back as an event on the default EventBus.
 * The activity registers in onCreate and unregisters in onDestroy, so the two main-thread handlers
 * receive these events only while the screen exists. On success the screen returns to a purchase
 * flow or opens the main screen. On failure one of three messages is shown, picked from the error
 * response.
 */
package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.account.flow.EmailLoginThread;
import app.account.flow.LoginThread;
import app.checkout.util.CheckoutUtils;
import app.quadalio.user.events.EmailLoginErrorEvent;
import app.quadalio.user.events.EmailLoginSuccessEvent;
import app.quadalio.util.SettingsKeys;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.ErrorResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import soltator.web.app.R;

/**
 * Signing in to an existing account with its e-mail and password. With a session already open (a
 * guest's), that session is refreshed before the password login (EmailLoginThread); otherwise the
 * password login runs alone (LoginThread).
 */
public class WelcomebackBaseActivity extends BaseFragmentActivity {
    public EditText emailField;
    public EditText passwordField;
    public TextView errorText;
    public View progressView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        emailField = findViewById(R.id.sign_in_email);
        passwordField = findViewById(R.id.sign_in_password);
        errorText = findViewById(R.id.sign_in_error);
        progressView = findViewById(R.id.sign_in_progress);
        // "ARG_EMAIL" wins when present, even if its value is null; otherwise the "email" extra is
        // used.
        String email = getIntent().hasExtra("ARG_EMAIL") ? getIntent().getStringExtra("ARG_EMAIL") : getIntent().getStringExtra("email");
        emailField.setText(email);
        passwordField.setText(getIntent().getStringExtra("password"));
        findViewById(R.id.sign_in_button).setOnClickListener(v -> signIn());
        // The reset screen gets whatever is in the e-mail field at tap time, trimmed, and it may
        // be empty.
        findViewById(R.id.sign_in_forgot).setOnClickListener(v -> startActivity(
                new Intent(this, NewPasswordActivity.class).putExtra("email", emailField.getText().toString().trim())));
        // Registration must happen before any login thread can post, or its success or error event
        // would be missed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void signIn() {
        String email = emailField.getText().toString().trim();
        String password = passwordField.getText().toString();
        // The password is not trimmed, so a password of only spaces passes this check; a bad
        // address and an empty password get the same message.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches() || TextUtils.isEmpty(password)) {
            showError(getString(R.string.please_enter_valid_email_id));
            return;
        }
        errorText.setVisibility(View.GONE);
        // The spinner stays visible until showError or the success handler hides it.
        progressView.setVisibility(View.VISIBLE);
        // A stored refresh token means a session already exists, so the flow that refreshes it
        // first is used.
        if (CoreApplication.getRefreshToken() != null) {
            new EmailLoginThread(email, password).start();
        } else {
            new LoginThread(email, password, false).start();
        }
    }

    /**
     * Hides the spinner too, so each error path ends the loading state with this one call.
     */
    public void showError(String message) {
        progressView.setVisibility(View.GONE);
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmailLoginSuccessEvent event) {
        progressView.setVisibility(View.GONE);
        // Sets a flag in the app's preferences so other screens can see the profile changed; it is
        // written before the result is set or this screen leaves.
        CoreApplication.instance.getPreferences().edit().putBoolean("profile_modified", true).apply();
        setResult(RESULT_OK);
        // Inside a purchase flow the caller gets RESULT_OK and resumes; otherwise the main screen
        // opens, with this intent's data passed along.
        if (getIntent().getBooleanExtra("ARG_FROM_PURCHASE_FLOW", false)) {
            finish();
        } else {
            SettingsKeys.openMain(this, getIntent().getData(), true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmailLoginErrorEvent event) {
        // The body is parsed only when a response exists. A missing response gives the offline
        // message. Only the error code "invalid_credentials" gives the wrong-password text.
        // Anything else, including a body that cannot be parsed, gives the generic message.
        ErrorResponse error = event.response == null ? null : CheckoutUtils.parseErrorResponse(event.response);
        if (event.response == null) {
            showError(getString(R.string.try_again_when_you_are_online));
        } else if (error != null && error.getError() != null && "invalid_credentials".equals(error.getError().getCode())) {
            showError(getString(R.string.wrong_email_or_password));
        } else {
            showError(getString(R.string.unable_to_login_try_again_later));
        }
    }
}
