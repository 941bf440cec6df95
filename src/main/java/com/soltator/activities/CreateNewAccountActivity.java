/*
 * Adds Facebook and Google sign-up buttons and a Google account hint picker to the base
 * account-creation screen. A button click checks the network and tracks the choice. A Facebook
 * click also disables its button while the login runs. Profile and token callbacks start a
 * background social login, and its outcome returns as EventBus events handled on the main thread.
 * Success ends in completeSignup or a Smart Lock save. A 403 failure sends the user to the splash
 * screen. Other failures re-enable the buttons and show an error. The hint picker's result, under
 * request code 2, prefills the email field.
 */
package com.soltator.activities;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.account.flow.SocialLoginHelper;
import app.quadalio.analytics.AnalyticsEvents;
import app.checkout.util.CheckoutUtils;
import app.quadalio.util.SettingsKeys;
import app.common.SmartLockHelper;
import app.quadalio.user.events.LoginErrorEvent;
import app.quadalio.user.events.LoginFailedEvent;
import app.quadalio.user.events.LoginSuccessEvent;
import app.quadalio.user.events.SocialLoginSuccessEvent;
import app.login.LoginCallback;
import app.login.SocialLoginCallback;
import app.quadalio.OnSingleClickListener;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.internal.auth_api.zzr;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.soltator.CoreApplication;
import com.soltator.MainApplication;
import com.soltator.databasemanager.vivinomodels.User;

import java.io.Serializable;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import soltator.web.app.R;

/**
 * Builds on the base email sign-up screen. socialLoginState is set here to 1 for a profile save
 * and 2 for a Facebook login, and the base class passes it to completeSignup.
 */
public class CreateNewAccountActivity extends CreateNewAccountBaseActivity implements View.OnClickListener, SocialLoginCallback, LoginCallback {
    public final String logTag2 = CreateNewAccountActivity.class.getSimpleName();
    public View facebookSignupLayout;
    public View googleSignupLayout;

    @Override
    public void enableGoogleSignup() {
        googleSignupLayout.setEnabled(true);
    }

    @Override
    public void onGoogleTokenReceived(String token, final String name) {
        // The Google login starts only when a Google user id is already stored in preferences.
        // With an empty id the token is dropped and nothing else happens.
        String googleId = CoreApplication.instance.getPreferences().getString("googleplus_user_id", "");
        if (!TextUtils.isEmpty(googleId)) {
            SocialLoginHelper.loginSocialInBackground(googleId, token);
        }
    }

    @Override
    public void onFacebookProfile(JSONObject user, boolean isConnected) {
        if (user != null) {
            JSONObject locationObj = user.optJSONObject("location");
            if (locationObj != null) {
                locationObj.optString("name");
                String location = locationObj.optString("name");
                try {
                    if (!TextUtils.isEmpty(location)) {
                        // The state is taken as the second comma-separated part of the location
                        // name. For example, "Austin, Texas" stores " Texas", keeping its leading
                        // space. A name without a comma stores nothing.
                        String[] str = location.split(",");
                        if (str.length > 1) {
                            if (str[1] != null) {
                                CoreApplication.instance.getPreferences().edit().putString("facebook_state", str[1]).apply();
                            }
                        }
                    }
                } catch (Exception e) {
                    // A parsing problem is only logged, so the connection check below still runs.
                    Log.e(logTag2, "Exception: ", e);
                }
            }
        }
        // The Facebook login starts only when both a stored Facebook id and a current access token
        // exist. Otherwise this branch does nothing more.
        if (isConnected) {
            String facebookId = CoreApplication.instance.getPreferences().getString("facebook_user_id", "");
            String token = null;
            if (AccessToken.getCurrentAccessToken() != null) {
                token = AccessToken.getCurrentAccessToken().getToken();
            }
            if (!TextUtils.isEmpty(facebookId) && token != null) {
                SocialLoginHelper.loginFacebookAsync(facebookId, token);
            }
        } else {
            // A failed connection re-enables the Facebook button and shows the login-failed
            // message.
            showFacebookLoginFailed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        facebookSignupLayout = findViewById(R.id.signupwithfacebook_layout);
        googleSignupLayout = findViewById(R.id.signupwithgoogle_layout);
        facebookSignupLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The "Connected" flag is reset to false before every Facebook attempt.
                CoreApplication.instance.getPreferences().edit().putBoolean("Connected", false).apply();
                if (CheckoutUtils.isNetworkAvailable()) {
                    CoreApplication.instance.trackEvent(AnalyticsEvents.Event.REGISTRATION_OPTIONS_BUTTON_CONTINUE_WITH_FACEBOOK, new Serializable[0]);
                    // Disabling the button stops a second login from starting while one runs.
                    // showFacebookLoginFailed, or a cancelled activity result, turns it back on.
                    facebookSignupLayout.setEnabled(false);
                    CreateNewAccountActivity.this.startFacebookLogin(true, false);
                } else {
                    // When offline, the Facebook button shows the same offline text as the Google
                    // path, through showGoogleLoginFailed.
                    CreateNewAccountActivity.this.showGoogleLoginFailed();
                }
            }
        });
        googleSignupLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (CheckoutUtils.isNetworkAvailable()) {
                    CoreApplication.instance.trackEvent(AnalyticsEvents.Event.REGISTRATION_OPTIONS_BUTTON_CONTINUE_WITH_GOOGLE, new Serializable[0]);
                    // This activity is passed both as the host and as the callback. Unlike the
                    // Facebook path, the Google button is not disabled here.
                    SmartLockHelper.getInstance().signInWithGoogle(CreateNewAccountActivity.this, CreateNewAccountActivity.this);
                } else {
                    CreateNewAccountActivity.this.showGoogleLoginFailed();
                }
            }
        });
        SmartLockHelper smartLockHelper = SmartLockHelper.getInstance();
        Objects.requireNonNull(smartLockHelper);
        // Show the Google account hint picker so the email field can be prefilled
        GoogleApi credentialsClient = Credentials.getClient(this);
        new CredentialPickerConfig(2, false, true, false, 1);
        CredentialPickerConfig credentialPickerConfig = new CredentialPickerConfig(2, false, true, false, 1);
        HintRequest hintRequest = new HintRequest(2, credentialPickerConfig, true, false, new String[]{"https://accounts.google.com"}, false, null, null);
        // The pending intent is built from the credentials client's own context and options, so
        // the picker runs under that client's configuration.
        PendingIntent hintPickerIntent = zzr.zzc(credentialsClient.getApplicationContext(), (Auth.AuthCredentialsOptions) credentialsClient.getApiOptions(), hintRequest,
                ((Auth.AuthCredentialsOptions) credentialsClient.getApiOptions()).c);
        try {
            // Request code 2 links the picker's result to the email prefill in onActivityResult.
            // If the picker cannot start, the exception is recorded and logged, and the screen
            // stays usable with manual entry.
            startIntentSenderForResult(hintPickerIntent.getIntentSender(), 2, null, 0, 0, 0);
        } catch (Exception e2) {
            FirebaseCrashlytics.getInstance().recordException(e2);
            Log.e(this.logTag2, "Could not start hint picker Intent", e2);
        }
    }

    /**
     * Always re-enables the Facebook button and shows the Facebook failure message. When offline,
     * it also reveals the inline offline text and the help link first.
     */
    public final void showFacebookLoginFailed() {
        facebookSignupLayout.setEnabled(true);
        if (!CheckoutUtils.isNetworkAvailable()) {
            emailAlreadyRegisteredText.setVisibility(View.VISIBLE);
            needHelpText.setVisibility(View.VISIBLE);
            emailAlreadyRegisteredText.setSingleLine(false);
            emailAlreadyRegisteredText.setText(getResources().getString(R.string.unable_to_login_try_again_when_you_are_online));
        }
        showErrorMessage(getResources().getString(R.string.sharetofb_fb_login_failed));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base handler runs first, so results for request codes 1 and 3 are already acted on
        // before the lines below.
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to the shared SmartLockHelper, including ones this class does not
        // handle itself.
        SmartLockHelper.getInstance().handleActivityResult(requestCode, resultCode, data);
        // Both social buttons are re-enabled so the user can retry.
        if (resultCode == RESULT_CANCELED) {
            facebookSignupLayout.setEnabled(true);
            googleSignupLayout.setEnabled(true);
        }
        // For the hint picker, the chosen credential's id fills the email field. A missing
        // credential clears the field.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            SmartLockHelper smartLockHelper = SmartLockHelper.getInstance();
            Parcelable extra = data.getParcelableExtra("com.google.android.gms.credentials.Credential");
            Objects.requireNonNull(smartLockHelper);
            // The credential is kept on the singleton helper, so the next line reads it back
            // through getInstance().
            smartLockHelper.credential = (Credential) extra;
            emailInput.setText(SmartLockHelper.getInstance().credential == null ? null : SmartLockHelper.getInstance().credential.getId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SocialLoginSuccessEvent event) {
        // Completes with type 3, but completeSignup does not branch on the type it receives.
        completeSignup(3);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginFailedEvent event) {
        // A 403 response goes to the splash screen with the Google login type. Any other failure
        // re-enables the Google button, shows offline text when there is no network, and then
        // shows the Google failure message.
        if (event.response != null && event.response.code() == 403) {
            SettingsKeys.navigateToSplash(this, SplashActivity.LoginType.GOOGLE, false);
            googleSignupLayout.setEnabled(true);
            return;
        }
        googleSignupLayout.setEnabled(true);
        if (!CheckoutUtils.isNetworkAvailable() && this.emailAlreadyRegisteredText != null) {
            this.emailAlreadyRegisteredText.setVisibility(View.VISIBLE);
            needHelpText.setVisibility(View.VISIBLE);
            this.emailAlreadyRegisteredText.setSingleLine(false);
            this.emailAlreadyRegisteredText.setText(getResources().getString(R.string.unable_to_login_try_again_when_you_are_online));
        }
        showErrorMessage(getResources().getString(R.string.google_plus_login_failed));
        googleSignupLayout.setEnabled(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginErrorEvent event) {
        // This error event is handled as a Facebook failure: a 403 goes to the splash screen with
        // the Facebook login type, and anything else re-enables the Facebook button with an error.
        if (event.response != null && event.response.code() == 403) {
            SettingsKeys.navigateToSplash(this, SplashActivity.LoginType.FB, false);
        } else {
            showFacebookLoginFailed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSuccessEvent event) {
        // State 2 marks a Facebook login. With no stored Facebook email, no current user or an
        // empty alias, sign-up completes at once. Otherwise the alias and email go to a Smart Lock
        // save. This activity is the callback, and its base onLoginSuccess and onSuccess both end
        // in completeSignup.
        this.socialLoginState = 2;
        User user = MainApplication.getCurrentUser();
        String email = CoreApplication.instance.getPreferences().getString("facebook_email", "");
        if (email.isEmpty() || user == null || user.getAlias().isEmpty()) {
            completeSignup(this.socialLoginState);
        } else {
            SmartLockHelper.getInstance().signUpWithFacebook(this, user.getAlias(), email, this);
        }
    }

    @Override
    public void onSocialProfileReady() {
        // State 1 marks a profile save. The save happens only when submitEmailSignup has stored a
        // non-empty email and password and a current user exists. The user's small square image
        // URI is added when it is present, and null is passed otherwise.
        this.socialLoginState = 1;
        User user = MainApplication.getCurrentUser();
        if (this.pendingEmail != null && !this.pendingEmail.isEmpty() && this.pendingPassword != null && !this.pendingPassword.isEmpty() && user != null) {
            Uri uri = null;
            if (!(user.getWineImage() == null || user.getWineImage().getVariation_small_square() == null)) {
                uri = user.getWineImage().getVariation_small_square();
            }
            SmartLockHelper.getInstance().signUpWithProfile(this, user.getAlias(), this.pendingEmail, this.pendingPassword, uri, this);
        }
    }
}
