/*
 * Base screen for creating an account by email. It holds the layout, input listeners, menu,
 * back-key handling and the result routing shared with subclasses. submitEmailSignup validates the
 * fields, stores them as pending values, and tries a login with them on a worker thread. An
 * existing account opens the welcome-back screen, and a plain success saves credentials and starts
 * syncing. A failure leads either to invalid-credentials handling or to the new-profile screen.
 * completeSignup is the common end point, reached from EventBus events, login callbacks, activity
 * results and onResume. The activity registers with EventBus and a local broadcast in onCreate and
 * removes both in onDestroy.
 */
package com.soltator.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.account.flow.EmailLoginHelper;
import app.activity.handlers.EmailTextWatcher;
import app.activity.handlers.InvalidCredentialsRunnable;
import app.activity.handlers.PasswordEditorActionListener;
import app.activity.handlers.PasswordTextWatcher;
import app.activity.handlers.ThrottledClickListener;
import app.quadalio.analytics.AnalyticsEvents;
import app.checkout.util.CheckoutUtils;
import app.quadalio.util.SettingsKeys;
import app.quadalio.user.events.EmailLoginErrorEvent;
import app.quadalio.user.events.EmailLoginSuccessEvent;
import adventure.jobs.AdventureSyncJob;
import app.login.LoginCallback;
import app.quadalio.sync.UserSyncHelper;
import market.explore.AnalyticsHelper;
import market.explore.SignalTypeManager;

import com.soltator.CoreApplication;
import com.soltator.MainApplication;
import com.soltator.dialogfragments.NotificationDialogFragment;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.views.AnimationUtils;
import com.soltator.views.TextInputLayoutWithEditText;
import com.soltator.views.ViewUtils;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Response;

import soltator.web.app.R;

/**
 * Subclasses supply onSocialProfileReady, which runs after an email login succeeds and before
 * completeSignup(1).
 */
public abstract class CreateNewAccountBaseActivity extends BaseFragmentActivity implements View.OnClickListener, LoginCallback {
    public static final int DEFAULT_VALUE = 0;
    public final String logTag = CreateNewAccountBaseActivity.class.getSimpleName();
    public MenuItem nextMenuItem;
    public TextView emailAlreadyRegisteredText;
    public TextView needHelpText;
    public TextInputLayoutWithEditText emailInput;
    public TextInputLayoutWithEditText passwordInput;
    public View loginForm;
    public View socialMediaLayout;
    public View progressView;
    public RelativeLayout creatingAccountLayout;
    /**
     * pendingEmail and pendingPassword are set only by submitEmailSignup, just before the
     * background login starts. Until then they are null.
     */
    public String pendingEmail;
    public String pendingPassword;
    /**
     * Stays 0 until a subclass sets it. completeSignup receives it on most paths.
     */
    public int socialLoginState;

    /**
     * Closes this screen when the app sends the local broadcast
     * "Create_New_Account_Activity_FINISH". onDestroy sets this field to null after unregistering
     * it.
     */
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CreateNewAccountBaseActivity.this.finish();
        }
    };

    public abstract void onSocialProfileReady();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_account);
        getIntent().getStringExtra("from");
        socialMediaLayout = findViewById(R.id.social_media);
        emailInput = (TextInputLayoutWithEditText) findViewById(R.id.til_email);
        passwordInput = (TextInputLayoutWithEditText) findViewById(R.id.til_password);
        loginForm = findViewById(R.id.rlForLogin);
        creatingAccountLayout = (RelativeLayout) findViewById(R.id.rlForCreatingAccount);
        emailAlreadyRegisteredText = (TextView) findViewById(R.id.txtEmailAlreadyRegistered);
        needHelpText = (TextView) findViewById(R.id.txtNeedMoreHelp);
        progressView = findViewById(R.id.signin_progress);
        // When opened from the product showcase, the social sign-up options are hidden and only
        // email sign-up remains.
        if ("ProductShowcaseBaseActivity".equals(getIntent().getStringExtra("from"))) {
            socialMediaLayout.setVisibility(View.GONE);
        }
        emailAlreadyRegisteredText.setOnClickListener(this);
        // Clicks on the help link are throttled to one every 2000 ms.
        needHelpText.setOnClickListener(new ThrottledClickListener(this, 2000L));
        emailInput.getEditText().addTextChangedListener(new EmailTextWatcher(this));
        passwordInput.getEditText().addTextChangedListener(new PasswordTextWatcher(this));
        passwordInput.getEditText().setOnEditorActionListener(new PasswordEditorActionListener(this));
        CoreApplication.instance.trackEvent(AnalyticsEvents.Event.REGISTRATION_OPTIONS_SCREEN_SHOW, new Serializable[0]);
        UserSyncHelper.trackScreen("Android - Sign up with email");
        // Records that the user is on step 1 of registration.
        CoreApplication.instance.getPreferences().edit().putInt("registration_step", 1).apply();
        LocalBroadcastManager.getInstance(this).registerReceiver(this.finishReceiver, new IntentFilter("Create_New_Account_Activity_FINISH"));
        // Registering lets the @Subscribe methods here and in subclasses receive events. onDestroy
        // must unregister to match.
        EventBus.getDefault().register(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // A screen pushed on top of others gets up navigation. As the task root it shows the
            // padded logo instead.
            if (!isTaskRoot()) {
                actionBar.setHomeButtonEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
            } else {
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setIcon(R.drawable.actionbar_logo_padded);
            }
            ViewUtils.setActionBarTypeface(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The null check covers a second onDestroy call, since the field is cleared right after
        // the first unregister.
        if (this.finishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.finishReceiver);
        }
        this.finishReceiver = null;
    }

    /**
     * Every success path ends here. The result is set to OK and the main screen opens with any
     * data URI from the launching intent. The type argument does not change what happens.
     */
    public void completeSignup(int type) {
        setResult(RESULT_OK);
        SettingsKeys.openMain(this, getIntent().getData(), false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txtEmailAlreadyRegistered) {
            Intent need = new Intent(this, NewPasswordActivity.class);
            // The "email already registered" link opens password reset, passing the trimmed email
            // currently in the field.
            need.putExtra("email", emailInput.getText().trim());
            startActivity(need);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.create_new_account, menu);
        // nextMenuItem is null until the menu is created. submitEmailSignup and the error handlers
        // call setEnabled on it, so they depend on this having run.
        this.nextMenuItem = menu.findItem(R.id.action_next);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Tracks the back press, then lets the default back handling run.
        CoreApplication.instance.trackEvent(AnalyticsEvents.Event.REGISTRATION_OPTIONS_BUTTON_BACK, new Serializable[0]);
        super.onBackPressed();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled here: it is tracked, the result is set to cancelled,
        // and the screen closes with a slide animation when "with_animation" is set.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyUp(keyCode, event);
        }
        try {
            CoreApplication.instance.trackEvent(AnalyticsEvents.Event.SIGN_UP_WITH_EMAIL_BUTTON_BACK, new Serializable[0]);
        } catch (Exception e) {
            Log.e(this.logTag, "Exception : ", e);
        }
        setResult(RESULT_CANCELED);
        finish();
        if (getIntent().getBooleanExtra("with_animation", false)) {
            overridePendingTransition(R.anim.in_from_left_animation, R.anim.out_from_right_animation);
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key-down stops the default handling from starting, so onKeyUp is the
        // only place the back key acts.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.action_next) {
            return super.onOptionsItemSelected(item);
        }
        // The Next action is the only menu item handled here. All others go to the superclass.
        submitEmailSignup();
        return true;
    }

    public final void submitEmailSignup() {
        try {
            CoreApplication.instance.trackEvent(AnalyticsEvents.Event.SIGN_UP_WITH_EMAIL_BUTTON_NEXT, new Serializable[0]);
        } catch (Exception e) {
            Log.e(this.logTag, "Exception : ", e);
        }
        // The keyboard is hidden before any check, including when offline.
        SettingsKeys.hideKeyboard(this, this.emailInput.getEditText());
        if (CheckoutUtils.isNetworkAvailable()) {
            CoreApplication.instance.trackEvent(AnalyticsEvents.Event.REGISTRATION_OPTIONS_BUTTON_NEXT, new Serializable[0]);
            String email = this.emailInput.getText().trim();
            String password = this.passwordInput.getText();
            boolean isValid = true;
            // If the email or password is empty, the method returns with no message and leaves the
            // form unchanged.
            if (email.length() > 0 && password.length() > 0) {
                // An email that fails Android's EMAIL_ADDRESS pattern, for example "name@", shows
                // a notification dialog and is not submitted.
                if (email.trim().length() == 0 || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    isValid = false;
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    // Any dialog already shown with this tag is removed in the same transaction,
                    // so only one is on screen at a time.
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("notificationDialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    NotificationDialogFragment.newInstance(getString(R.string.app_name), getString(R.string.please_enter_valid_email_id), 0).show(ft, "notificationDialog");
                }
                if (isValid) {
                    // Next is disabled and progress is shown while the login runs. openNewProfile
                    // and the error handlers restore them.
                    this.nextMenuItem.setEnabled(false);
                    this.progressView.setVisibility(View.VISIBLE);
                    this.pendingEmail = email;
                    this.pendingPassword = password;
                    // The network login runs off the main thread, because Android forbids network
                    // calls on it. Outcomes that touch views go back through runOnUiThread.
                    new Thread() {
                        @Override
                        public void run() {
                            Response response = EmailLoginHelper.loginWithEmail(email, password);
                            // The fields are read again here, so emailObj and passwordObj hold
                            // whatever the views contain at this moment. They are not copies of
                            // the values captured above.
                            final String emailObj = CreateNewAccountBaseActivity.this.emailInput.getText().trim();
                            final String passwordObj = CreateNewAccountBaseActivity.this.passwordInput.getText().toString();
                            // A successful login with a user id means an existing account. The
                            // welcome-back screen opens with no animation.
                            if (CoreApplication.getUserId() > 0L && response != null && response.isSuccessful()) {
                                Intent someFilters = new Intent(CreateNewAccountBaseActivity.this, WelcomebackActivity.class);
                                someFilters.putExtra("email", emailObj);
                                someFilters.putExtra("password", passwordObj);
                                someFilters.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                CreateNewAccountBaseActivity.this.startActivity(someFilters);
                                CreateNewAccountBaseActivity.this.finish();
                            } else if (response != null && response.isSuccessful()) {
                                // A successful response without a user id saves the credentials
                                // and tracks the login. The id is read again, so the sync job and
                                // signal types load only once a positive id has been set.
                                EmailLoginHelper.saveCredentials(emailObj, passwordObj, false);
                                AnalyticsHelper.trackLogin();
                                if (CoreApplication.getUserId() > 0L) {
                                    MainApplication.jobManager.addJob(new AdventureSyncJob());
                                    SignalTypeManager.getInstance().loadSignalTypes();
                                }
                            } else {
                                // A failed or null response whose error code is
                                // "invalid_credentials" is passed to InvalidCredentialsRunnable.
                                // Every other failure, including a null response, is treated as a
                                // new account and opens the profile screen.
                                if (response != null && response.errorBody() != null) {
                                    ErrorResponse errorResponse = CheckoutUtils.parseErrorResponse(response);
                                    if (errorResponse != null && errorResponse.getError() != null && "invalid_credentials".equals(errorResponse.getError().getCode())) {
                                        CreateNewAccountBaseActivity.this.runOnUiThread(new InvalidCredentialsRunnable(CreateNewAccountBaseActivity.this));
                                        return;
                                    }
                                }
                                CreateNewAccountBaseActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CreateNewAccountBaseActivity.this.openNewProfile(emailObj, passwordObj);
                                    }
                                });
                            }
                        }
                    }.start();
                    return;
                }
                return;
            }
            return;
        }
        // The offline path restores the form and shows an offline message in the
        // already-registered text view.
        this.emailAlreadyRegisteredText.setVisibility(View.VISIBLE);
        this.emailAlreadyRegisteredText.setText(getString(R.string.unable_to_create_an_account_try_again_when_you_are_online));
        this.loginForm.setVisibility(View.VISIBLE);
        this.creatingAccountLayout.setVisibility(View.GONE);
        this.nextMenuItem.setEnabled(true);
        this.progressView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the new-profile screen started by openNewProfile. When it returns OK,
        // this screen passes OK on and closes.
        if (resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK);
            finish();
        }
        // Request code 2 is the hint picker. A result other than OK is only logged.
        if (requestCode == 2 && resultCode != RESULT_OK) {
            Log.e(this.logTag, "Hint Read: NOT OK");
        }
        // Any result for request code 3 completes sign-up, whatever its result code.
        if (requestCode == 3) {
            completeSignup(this.socialLoginState);
        }
    }

    /**
     * Restores the Next item and the progress view, then opens the profile screen. It passes the
     * email, password, purchase-flow flag and data URI, and waits for the result under request
     * code 1.
     */
    public final void openNewProfile(String email, String password) {
        this.nextMenuItem.setEnabled(true);
        this.progressView.setVisibility(View.GONE);
        Intent profileIntent = new Intent(this, NewProfileActivity.class);
        profileIntent.putExtra("from", CreateNewAccountBaseActivity.class.getSimpleName());
        profileIntent.putExtra("email", email);
        profileIntent.putExtra("password", password);
        profileIntent.putExtra("ARG_FROM_PURCHASE_FLOW", getIntent().getBooleanExtra("ARG_FROM_PURCHASE_FLOW", false));
        // SINGLE_TOP reuses the profile screen if it is already on top, instead of stacking a
        // second copy.
        profileIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        profileIntent.setData(getIntent().getData());
        startActivityForResult(profileIntent, 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back with a positive user id and "profile_modified" set to true completes sign-up
        // without further input.
        if (CoreApplication.getUserId() > 0L && CoreApplication.instance.getPreferences().getBoolean("profile_modified", false)) {
            completeSignup(this.socialLoginState);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmailLoginSuccessEvent event) {
        // Hides progress, gives the subclass its hook, then completes with type 1.
        this.progressView.setVisibility(View.GONE);
        onSocialProfileReady();
        completeSignup(1);
    }

    @Override
    public void onFacebookProfile(JSONObject user, boolean isConnected) {
    }

    @Override
    public void onLoginSuccess() {
        completeSignup(this.socialLoginState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmailLoginErrorEvent event) {
        // A 403 with "invalid_credentials" means the email is already registered. Any other 403
        // opens the profile screen with the current field values. A non-403 restores the form,
        // with a message chosen by whether the network is available.
        if (event.response != null && event.response.code() == 403) {
            ErrorResponse errorResponse = CheckoutUtils.parseErrorResponse(event.response);
            if (errorResponse != null && errorResponse.getError() != null && "invalid_credentials".equals(errorResponse.getError().getCode())) {
                showEmailAlreadyRegistered();
                this.progressView.setVisibility(View.GONE);
            } else {
                openNewProfile(this.emailInput.getText().trim(), this.passwordInput.getText());
            }
        } else {
            this.progressView.setVisibility(View.GONE);
            this.emailAlreadyRegisteredText.setVisibility(View.VISIBLE);
            this.needHelpText.setVisibility(View.VISIBLE);
            this.loginForm.setVisibility(View.VISIBLE);
            this.creatingAccountLayout.setVisibility(View.GONE);
            this.nextMenuItem.setEnabled(true);
            if (CheckoutUtils.isNetworkAvailable()) {
                this.emailAlreadyRegisteredText.setText(getString(R.string.networkconnectivity_title));
            } else {
                this.emailAlreadyRegisteredText.setText(getString(R.string.try_again_when_you_are_online));
            }
        }
    }

    public final void showEmailAlreadyRegistered() {
        // The text is cleared before AnimationUtils changes it to the already-registered message.
        this.emailAlreadyRegisteredText.setText(null);
        AnimationUtils.changeText(this.emailAlreadyRegisteredText, R.string.email_already_registered);
        this.needHelpText.setVisibility(View.VISIBLE);
        this.loginForm.setVisibility(View.VISIBLE);
        this.creatingAccountLayout.setVisibility(View.GONE);
        this.nextMenuItem.setEnabled(true);
        // Both inputs turn ruby_bold to mark the credentials that were rejected.
        this.emailInput.getEditText().setTextColor(getColor(R.color.ruby_bold));
        this.passwordInput.getEditText().setTextColor(getColor(R.color.ruby_bold));
    }

    @Override
    public void onSuccess() {
        completeSignup(this.socialLoginState);
    }

    public void showGoogleLoginFailed() {
        // Does nothing while the text view is not set. Otherwise it shows the offline-login
        // message and the help link.
        if (this.emailAlreadyRegisteredText != null) {
            this.emailAlreadyRegisteredText.setVisibility(View.VISIBLE);
            this.needHelpText.setVisibility(View.VISIBLE);
            this.emailAlreadyRegisteredText.setSingleLine(false);
            this.emailAlreadyRegisteredText.setText(getResources().getString(R.string.unable_to_login_try_again_when_you_are_online));
        }
    }
}
