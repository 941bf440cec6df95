package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import app.account.flow.FacebookLoginThread;
import app.account.flow.SocialLoginRunnable;
import adventure.jobs.AdventureSyncJob;
import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.api.ApiClient;
import app.database.DatabaseHelper;
import app.ui.onboarding.FreshInstallFlag;
import app.quadalio.util.SettingsKeys;
import app.core.helpers.SignInManager;
import app.core.listeners.GoogleLoginListener;
import app.core.listeners.LoginListener;
import market.explore.AnalyticsHelper;
import market.explore.SignalTypeManager;
import app.core.sync.SyncJob;
import app.quadalio.user.events.LoginErrorEvent;
import app.quadalio.user.events.LoginFailedEvent;
import app.quadalio.user.events.LoginSuccessEvent;
import app.quadalio.user.events.SocialLoginSuccessEvent;
import app.quadalio.sync.UserSyncHelper;
import app.checkout.util.CheckoutUtils;
import app.support.CommonHelpers;

import com.facebook.AccessToken;
import com.soltator.CoreApplication;
import com.soltator.MainApplication;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.fragments.TopListsFragment;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.SocialNetwork;
import com.soltator.profile.UserProfileActivity;
import com.soltator.restmanager.jsonModels.OAuth;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.views.ViewUtils;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import soltator.web.app.R;

/**
 * Why Not Register Screen
 */

public class RegisterActivity extends RegisterBaseActivity implements View.OnClickListener, LoginListener, GoogleLoginListener {

    /**
     * Tag used only for this class's log output; the base class has its own.
     */
    public final String logTag3 = RegisterActivity.class.getSimpleName();

    /**
     * Both buttons are looked up in onCreate; setButtonsEnabled needs them to be set.
     */
    public Button fbRegistrationButton, googleRegistrationButton;
    /**
     * mergeAccounts is copied from MergeCallback just before finishLogin, which deletes all local
     * data when it is true. googleSignedIn becomes true on LoginSuccessEvent; after that, the
     * Google failure paths no longer show an error or recreate the screen.
     */
    public boolean mergeAccounts, googleSignedIn;

    /**
     * When Google sign-in has not succeeded, the error is shown and the screen is recreated so the
     * buttons start over.
     */
    @Override
    public void enableGoogleSignup() {
        if (!googleSignedIn) {
            showErrorMessage(getString(R.string.google_plus_login_failed));
            recreate();
        }
    }

    /**
     * The Google user id is read from preferences before clearGoogleAuth runs. It defaults to an
     * empty string when none is stored.
     */
    @Override
    public void onGoogleTokenReceived(String email, final String token) {
        String googleUserId = CoreApplication.instance.getPreferences().getString("googleplus_user_id", "");
        MainApplication.clearGoogleAuth();
        showProgress();

        new Thread(new SocialLoginRunnable(googleUserId, email)).start();
    }

    /**
     * Facebook login starts only when progress was requested, the network is up and there is a
     * non-empty current access token. The other outcomes re-enable the buttons so the user can
     * try again.
     */
    @Override
    public void onFacebookProfile(JSONObject object, boolean showProgress) {
        if (showProgress && CheckoutUtils.isNetworkAvailable()) {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if (accessToken != null && !TextUtils.isEmpty(accessToken.getToken())) {
                // Without a profile object, both values fall back to the current token and the
                // stored Facebook id, which defaults to null.
                if (object != null) {
                    facebookUserId = object.optString("id");
                    this.accessToken = accessToken.getToken();
                } else {
                    this.accessToken = AccessToken.getCurrentAccessToken() != null ? AccessToken.getCurrentAccessToken().getToken() : null;
                    facebookUserId = CoreApplication.instance.getPreferences().getString("facebook_user_id", null);
                }

                // Login starts only when both the id and the token are present.
                if (facebookUserId != null && this.accessToken != null) {
                    showProgress();
                    new FacebookLoginThread(facebookUserId, this.accessToken).start();
                } else {
                    setButtonsEnabled(true);
                }
            } else {
                setButtonsEnabled(true);
            }
        } else {
            setButtonsEnabled(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class handles request code 1 first. Every result is then also passed to
        // SignInManager.
        SignInManager.getInstance().handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The back event is tracked only when this screen was opened from the purchase flow.
        if (getIntent().getBooleanExtra("ARG_FROM_PURCHASE_FLOW", false)) {
            CoreApplication.instance.trackEvent(AnalyticsEvents.Event.CHECKOUT_FLOW_SIGN_UP_BACK);
        }
        supportFinishAfterTransition();
    }

    @Override
    public void onClick(View v) {
        // Ignore clicks while a request is in progress
        if (progressBar.getVisibility() == View.VISIBLE) {
            return;
        }

        switch (v.getId()) {
            // Buttons are disabled before the attempt so a second tap cannot start another login.
            // When offline they stay disabled until onResume or a later callback.
            case R.id.fbRegistration_Layout:
                setButtonsEnabled(false);
                if (CheckoutUtils.isNetworkAvailable()) {
                    loginWithSocialNetwork(false, true);
                } else {
                    alreadyAccountText.setText(getString(R.string.try_again_when_you_are_online));
                    showErrorMessage(getString(R.string.internet_not_available));
                }

                break;

            // Google sign-in leaves the buttons enabled.
            case R.id.googleRegistration_Layout:
                if (CheckoutUtils.isNetworkAvailable()) {
                    SignInManager.getInstance().signInWithGoogle(this, this);
                } else {
                    showErrorMessage(getString(R.string.internet_not_available));
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Captured once, when the screen opens. finishLogin syncs the id current after login, not
        // this value.
        userId = CoreApplication.getCurrentUserId();

        fbRegistrationButton = findViewById(R.id.fbRegistration_Layout);
        googleRegistrationButton = findViewById(R.id.googleRegistration_Layout);
        fbRegistrationButton.setOnClickListener(this);
        googleRegistrationButton.setOnClickListener(this);

        String from = getIntent().getStringExtra("from");
        if (!TextUtils.isEmpty(from)) {
            // Sources other than the two known screens send an empty parent.
            String fromStr = "";
            if (from.equals(TopListsFragment.class.getSimpleName())) {
                fromStr = "Top Lists";
            } else if (from.equals(UserProfileActivity.class.getSimpleName())) {
                fromStr = "Profile";
            }

            // Properties alternate key and value: 4 entries make 2 pairs.
            Serializable[] properties = new Serializable[4];
            properties[0] = "parent";
            properties[1] = fromStr;

            properties[2] = "Event occurences";
            properties[3] = UserSyncHelper.getEventCount(AnalyticsEvents.Event.REGISTER_SCREEN_SHOW);
            CoreApplication.instance.trackEvent(AnalyticsEvents.Event.REGISTER_SCREEN_SHOW, properties);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        ViewUtils.setActionBarTypeface(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginFailedEvent event) {
        dismissProgress();
        // A 403 sends the user to the splash screen for Google login. Other failures are reported
        // only while Google sign-in has not succeeded.
        if (event.apiResponse != null && event.apiResponse.code() == 403) {
            SettingsKeys.openSplash(this, SplashActivity.LoginType.GOOGLE, true);
        } else if (!googleSignedIn) {
            showErrorMessage(getString(R.string.google_plus_login_failed));
            recreate();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() still returns the intent that created the activity, because setIntent is not
        // called. The close flag below is read from the new intent. The signup method is chosen by
        // stored ids: Facebook wins over Google, and email applies otherwise.
        if (getIntent().getBooleanExtra("ARG_FROM_PURCHASE_FLOW", false)) {
            if (!TextUtils.isEmpty(CoreApplication.instance.getPreferences().getString("facebook_user_id", ""))) {
                CoreApplication.instance.trackEvent(AnalyticsEvents.Event.CHECKOUT_FLOW_SIGN_UP_COMPLETE, "Signup method", AnalyticsEvents.LoginType.FACEBOOK);
            } else if (!TextUtils.isEmpty(CoreApplication.instance.getPreferences().getString("googleplus_user_id", ""))) {
                CoreApplication.instance.trackEvent(AnalyticsEvents.Event.CHECKOUT_FLOW_SIGN_UP_COMPLETE, "Signup method", AnalyticsEvents.LoginType.GOOGLE);
            } else {
                CoreApplication.instance.trackEvent(AnalyticsEvents.Event.CHECKOUT_FLOW_SIGN_UP_COMPLETE, "Signup method", AnalyticsEvents.LoginType.EMAIL);
            }
        }

        // finishLogin starts this activity with ARG_CLOSE during the purchase flow; receiving it
        // here returns RESULT_OK and closes.
        if (intent.getBooleanExtra("ARG_CLOSE", false)) {
            setResult(RESULT_OK);
            supportFinishAfterTransition();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        // Every item is reported as handled, not only home.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the buttons each time the screen returns, undoing the disable from a Facebook
        // tap.
        setButtonsEnabled(true);
    }

    @Override
    public void onSuccess() {
        loginWithFacebook();
    }

    /**
     * The merge flag is sent to the server as 1 or 0.
     */
    @Override
    public void mergeAccount(LoginMethod loginMethod, String userIdentifier, boolean mergeAccounts) {
        Call<Void> mergeCall = getApiClient().mergeUser(userIdentifier, mergeAccounts ? 1 : 0);
        mergeCall.enqueue(new MergeCallback(this, mergeAccounts, loginMethod));
    }

    /**
     * Precondition: a current Facebook access token must exist, since its token is read directly.
     */
    public final void loginWithFacebook() {
        Call<OAuth> oauthCall = getApiClient().requestOAuthTokenExternal("external", SocialNetwork.facebook, AccessToken.getCurrentAccessToken().getToken(), facebookUserId, ApiClient.getConfig().clientId, ApiClient.getConfig().clientSecret);

        oauthCall.enqueue(new Callback<OAuth>() {

            @Override
            public void onFailure(Call<OAuth> call, Throwable t) {

                Log.e(logTag3, "onFailure");
                // Both a network failure and a successful response open the merge dialog with
                // option 2. Only an unsuccessful HTTP response goes to the splash screen.
                showMergeAccountDialog(2);
            }

            @Override
            public void onResponse(Call<OAuth> call, Response<OAuth> response) {

                if (response.isSuccessful()) {
                    showMergeAccountDialog(2);
                } else {
                    SettingsKeys.openSplash(RegisterActivity.this, SplashActivity.LoginType.FB, false);
                }
            }
        });
    }

    /**
     * Local data is cleared only when merging, and before the fetched user is stored.
     */
    public void finishLogin(UserBackend userBackend, int loginMethod) {
        if (mergeAccounts) {
            DatabaseHelper.deleteAllData();
        }
        if (userBackend != null) {
            ApiClient.setUser(userBackend);
            SettingsKeys.saveUser(userBackend);
        }

        // Syncs only when a user is logged in (id greater than 0).
        if (CoreApplication.getCurrentUserId() > 0) {
            UserSyncHelper.syncUser(CoreApplication.getCurrentUserId());
        }

        // 1 is email, 2 is Facebook and 3 is Google. Any other value records no login type.
        if (loginMethod == 1) {
            UserSyncHelper.recordLoginType(AnalyticsEvents.LoginType.EMAIL);
        } else if (loginMethod == 2) {
            UserSyncHelper.recordLoginType(AnalyticsEvents.LoginType.FACEBOOK);
        } else if (loginMethod == 3) {
            UserSyncHelper.recordLoginType(AnalyticsEvents.LoginType.GOOGLE);
        }

        AnalyticsHelper.reset();

        MainApplication.jobManager.add(new SyncJob());
        MainApplication.jobManager.add(new AdventureSyncJob());
        SignalTypeManager.getInstance().loadSignalTypes();

        CommonHelpers.putBooleanInApp(CoreApplication.instance, "profile_modified", true);
        CoreApplication.instance.getPreferences().edit().putBoolean("fresh_intallation", false).apply();

        // The result is set before navigating. In the purchase flow, this activity is relaunched
        // with ARG_CLOSE so onNewIntent can track completion and close.
        setResult(RESULT_OK);
        if (!getIntent().getBooleanExtra("ARG_FROM_PURCHASE_FLOW", false)) {
            SettingsKeys.openMain(this, true, false, true);
        } else {
            Intent intent = new Intent(this, RegisterActivity.class);
            intent.putExtra("ARG_CLOSE", true);
            startActivity(intent);
        }
        supportFinishAfterTransition();
    }

    /**
     * Also touches the base class's views, so it must run after onCreate.
     */
    public void setButtonsEnabled(boolean isEnabled) {
        emailRegistrationButton.setEnabled(isEnabled);
        alreadyAccountText.setEnabled(isEnabled);
        fbRegistrationButton.setEnabled(isEnabled);
        googleRegistrationButton.setEnabled(isEnabled);
    }

    @Override
    public void onLoginSuccess() {
        loginWithFacebook();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SocialLoginSuccessEvent socialLoginSuccessEvent) {
        dismissProgress();

        // Stored for the merge options chosen in the dialog shown next.
        userIdentifier = socialLoginSuccessEvent.userIdentifier;
        showDefaultMergeDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginErrorEvent loginErrorEvent) {
        dismissProgress();

        // A 403 sends the user to the splash screen for Facebook login. Otherwise the buttons are
        // re-enabled for another attempt.
        if (loginErrorEvent.apiResponse != null && loginErrorEvent.apiResponse.code() == 403) {
            SettingsKeys.openSplash(this, SplashActivity.LoginType.FB, true);
        } else {
            setButtonsEnabled(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSuccessEvent loginSuccessEvent) {
        dismissProgress();

        userIdentifier = loginSuccessEvent.userIdentifier;
        googleSignedIn = true;
        User user = MainApplication.getCurrentUser();
        String email = CoreApplication.instance.getPreferences().getString("facebook_email", "");

        // The alias sign-in is used only when a stored Facebook email and a user with an alias
        // both exist. Otherwise Facebook OAuth runs when a current Facebook access token exists,
        // and the default merge dialog is shown when it does not.
        if (email.isEmpty() || user == null || user.getAlias().isEmpty()) {
            if (AccessToken.getCurrentAccessToken() != null) {
                loginWithFacebook();
            } else {
                showDefaultMergeDialog();
            }
        } else {
            SignInManager.getInstance().signInWithAlias(this, user.getAlias(), email, this);
        }
    }

    /**
     * Runs the merge request, then fetches the user and finishes login. Every failure along the
     * way ends in handleMergeFailure.
     */
    public class MergeCallback implements Callback<Void> {

        public final RegisterActivity registerActivity;
        public final boolean mergeAccounts;
        public final LoginMethod loginMethod;

        public MergeCallback(RegisterActivity registerActivity, boolean mergeAccounts, LoginMethod loginMethod) {

            this.registerActivity = registerActivity;
            this.mergeAccounts = mergeAccounts;
            this.loginMethod = loginMethod;
        }

        /**
         * Hides both the progress dialog and the progress bar. Facebook and email show the same
         * message. Google recreates the screen only if not yet signed in, and other methods show
         * nothing.
         */
        public final void handleMergeFailure() {
            registerActivity.dismissProgress();
            registerActivity.progressBar.setVisibility(View.GONE);

            if (loginMethod == LoginMethod.FB) {
                registerActivity.showErrorMessage(registerActivity.getString(R.string.combine_with_account_failed));
            } else if (loginMethod == LoginMethod.EMAIL) {
                registerActivity.showErrorMessage(registerActivity.getString(R.string.combine_with_account_failed));
            } else if (loginMethod == LoginMethod.GOOGLE && !registerActivity.googleSignedIn) {
                registerActivity.showErrorMessage(registerActivity.getString(R.string.google_plus_login_failed));
                registerActivity.recreate();
            }
        }

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            handleMergeFailure();
        }

        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {

            if (response.isSuccessful()) {
                Call<UserBackend> getUserCall = registerActivity.getApiClient().getUser(null);
                getUserCall.enqueue(new UserFetchCallback(this));
            } else {
                // A server message, when one can be parsed, is shown in addition to the generic
                // failure handling.
                ErrorResponse error = CheckoutUtils.parseErrorResponse(response);
                if (error != null && error.getError() != null) {
                    MainApplication.showError(error.getError().getMessage());
                }
                handleMergeFailure();
            }
        }

        public class UserFetchCallback implements Callback<UserBackend> {

            public final MergeCallback mergeCallback;

            public UserFetchCallback(MergeCallback mergeCallback) {

                this.mergeCallback = mergeCallback;
            }

            @Override
            public void onFailure(Call<UserBackend> call, Throwable t) {
                mergeCallback.handleMergeFailure();
            }

            @Override
            public void onResponse(Call<UserBackend> call, Response<UserBackend> response) {

                // A successful response with an empty body counts as a failure.
                if (response.isSuccessful() && response.body() != null) {
                    // Must be set before finishLogin, which reads the activity's field.
                    mergeCallback.registerActivity.mergeAccounts = mergeCallback.mergeAccounts;
                    mergeCallback.registerActivity.progressBar.setVisibility(View.GONE);
                    UserBackend user = response.body();
                    mergeCallback.registerActivity.finishLogin(user, mergeCallback.loginMethod == LoginMethod.EMAIL ? 1 : mergeCallback.loginMethod == LoginMethod.GOOGLE ? 3 : 2);
                    // Cleared only after finishLogin has run.
                    FreshInstallFlag.isFreshInstall = false;
                } else {
                    mergeCallback.handleMergeFailure();
                }
            }
        }
    }

}
