/*
 * Drives a profile-completion screen that collects first and last name, country, a state (only for
 * the US), app language, an optional email and a photo, plus agreement to the terms. The done
 * action validates these inputs, then either stores profile data for an existing user or calls
 * AccountFlowHelper.registerAccount. Outcomes come back as EventBus events on the main thread and
 * as SaveCallback onSuccess/onFailure. These lead into finishProfileSetup or completeRegistration,
 * which start the next activity. Form values, credentials and the done menu item live in shared
 * fields that those callbacks read later; the done item is disabled while a request runs and
 * re-enabled on several error paths.
 */
package com.soltator.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.checkout.util.CheckoutUtils;
import app.locale.manager.LocaleManager;
import app.support.CommonHelpers;
import app.soltator.LanguageUtils;
import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.api.ApiClient;
import app.soltator.events.account.AccountExistsEvent;
import app.quadalio.user.events.EmailLoginErrorEvent;
import app.quadalio.user.events.EmailLoginSuccessEvent;
import app.soltator.events.account.RegistrationErrorEvent;
import app.soltator.events.account.RegistrationSuccessEvent;
import market.explore.AnalyticsHelper;
import market.explore.SignalTypeManager;
import app.soltator.handlers.CancelClickListener;
import app.soltator.handlers.CountryClickListener;
import app.soltator.handlers.FirstNameTextWatcher;
import app.soltator.handlers.FirstNameTouchListener;
import app.soltator.handlers.LastNameTextWatcher;
import app.soltator.handlers.LastNameTouchListener;
import app.activity.handlers.LocaleChangeListener;
import app.soltator.handlers.LogInClickListener;
import app.soltator.handlers.OkClickListener;
import app.soltator.handlers.PrivacyClickListener;
import app.soltator.handlers.TermsClickListener;
import app.soltator.handlers.TermsPositiveListener;
import app.quadalio.util.SettingsKeys;
import app.soltator.helpers.UrlLauncher;
import app.soltator.helpers.UserRegistrationService;
import app.soltator.helpers.UserSettingsLoader;
import adventure.jobs.AdventureSyncJob;
import app.soltator.listeners.SaveCallback;
import app.soltator.listeners.SelectionListener;
import app.soltator.registration.AccountFlowHelper;
import app.quadalio.sync.UserSyncHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.internal.Primitives;
import com.google.gson.stream.JsonReader;
import com.soltator.CoreApplication;
import com.soltator.MainApplication;
import com.soltator.MyApplication;
import com.soltator.camera.ImportProfilePictureActivity;
import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.dialogfragments.NotificationDialogFragment;
import com.soltator.dialogfragments.SelectCountryDialogFragment;
import com.soltator.dialogfragments.SelectLanguageDialogFragment;
import com.soltator.dialogfragments.SelectStateDialogFragment;
import com.soltator.restmanager.jsonModels.MessageOk;
import com.soltator.views.PicassoHelper;
import com.soltator.views.SpannableTextView;
import com.soltator.views.ViewUtils;
import com.soltator.workers.UpdateUserPhotoWorker;

import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

import soltator.web.app.R;

/**
 * Shows the user profile screen.
 */
@SuppressLint("Registered")
public abstract class NewProfileBaseActivity extends BaseFragmentActivity
        implements View.OnClickListener, SelectionListener,
        NotificationDialogFragment.Listener, SaveCallback {

    /**
     * Called from onCreate when the reorder_myaccount_screen argument is false. It runs after
     * mainLayout is bound but before the other view fields are assigned, so implementations cannot
     * use those fields yet.
     */
    public abstract void setupEmailRegistration();

    /**
     * Called from onCreate instead of setupEmailRegistration when reorder_myaccount_screen is
     * true. The same limit applies: only mainLayout is bound at that point.
     */
    public abstract void setupFacebookRegistration();

    /**
     * Called near the end of onCreate, after all views are bound and filled with their initial
     * values but before click and text listeners are attached.
     */
    public abstract void applyLayoutState();

    public static final String TAG = NewProfileBaseActivity.class.getSimpleName();

    public TextView emailLabel;
    public EditText emailField;
    public View emailDivider;

    /**
     * Becomes true only when the photo import activity returns RESULT_OK under request code 2.
     */
    public boolean photoChanged = false;
    /**
     * email and password come from the registration arguments in onCreate. When both are
     * non-empty, the done action registers with them, and prepareProfileData prefers this email.
     */
    public String email;
    public String password;
    public String localeCode;
    /**
     * Copied from the form just before registerAccount so that submitRegistration can save the
     * credentials after RegistrationSuccessEvent. The empty-password branch stores "", which makes
     * submitRegistration skip the save.
     */
    public String accountEmail;
    public String accountPassword;
    /**
     * Country code used for the state rule and stored under pref_key_country. onCreate falls back
     * to the device locale's country, and onCountrySelected and restored state overwrite it.
     */
    public String countryCode = null;
    /**
     * Email chosen by prepareProfileData. It is written to preferences and added to userSettings
     * only when non-empty.
     */
    public String profileEmail = null;
    /**
     * Built by prepareProfileData from UserSettingsLoader, or an empty object if loading fails,
     * then extended with image, email and password.
     */
    public JsonObject userSettings = null;
    /**
     * Read by onSuccess and onFailure. Either callback moves on to finishProfileSetup only when
     * the call that started the save asked for it.
     */
    public boolean finishAfterSave = false;

    public ImageView userImageView;
    public SpannableTextView termsText;
    public ProgressDialog progressDialog;
    public TextView addPhotoText;
    public TextView stateText;
    public TextView stateLabel;
    public TextView languageText;
    public View stateDivider;

    /**
     * Base64 text of the chosen photo. It is set from the import result, from restored state, or
     * later by the worker thread in loadProfilePicture. showUserImage decodes it, and it is sent
     * as the image on registration.
     */
    public String userImage;

    public TextView countryText;
    public EditText firstNameField;
    public EditText lastNameField;
    public Button clearFirstNameButton;
    public Button clearLastNameButton;

    public String givenName;
    public String familyName;
    public Uri profilePictureUri;

    /**
     * Cancelled with interruption and cleared in onPause. Nothing in this class assigns it.
     */
    public AsyncTask<Void, Void, Boolean> pendingTask;
    /**
     * Read once in onCreate. A value above 0 sends the done action down the existing-account path,
     * which only prepares profile data.
     */
    public long userId;
    public LinearLayout mainLayout;
    public DialogFragment countryDialogFragment;
    public DialogFragment stateDialogFragment;
    public DialogFragment languageDialogFragment;
    /**
     * Progress dialog built in onCreate and shown only while the activity is resumed.
     * progressDialog above is a separate dialog that the email-login handlers dismiss directly.
     */
    public ProgressDialog registrationDialog;

    /**
     * Set from the reorder_myaccount_screen argument. It picks the setup variant and whether the
     * email row is visible.
     */
    public boolean reorderMyAccount = false;
    public SharedPreferences preferences;
    /**
     * The "from" extra of the launching intent. It is compared case-insensitively in closeScreen,
     * onCreateOptionsMenu and the email-login success handler.
     */
    public String fromActivity;
    /**
     * True between onResume and onPause. Progress dialogs are shown only while it is true, so none
     * is shown on a window that is not in the foreground.
     */
    public boolean resumed = false;
    /**
     * Assigned in onCreateOptionsMenu. Everything except onActivityResult dereferences it
     * directly, so those paths assume the menu has already been created.
     */
    public MenuItem doneMenuItem;

    public SwitchCompat termsSwitch;

    /**
     * Registered on the app preferences in onCreate and unregistered in onDestroy. It receives
     * this activity so it can react to preference changes.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new LocaleChangeListener(this);

    /**
     * Logs the source event, then tries the custom-tab launcher. If no activity can handle that
     * launch, it falls back to a plain ACTION_VIEW intent for the same URL.
     */
    public final void openExternalLink(String url, String source) {
        UserSyncHelper.logEvent(source);
        UrlLauncher launcher = getCustomTabsBuilder();
        // Only the URL is supplied; every other launcher option is passed as null.
        launcher.setUrl(url, null, null, null, null, null);
        try {
            launcher.launch();
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }

    /**
     * Returns false here. A subclass that returns true stops the registration-success handler from
     * calling completeRegistration.
     */
    public boolean isRegistrationFlow() {
        return false;
    }

    /**
     * Loads the same URI twice: once into the image view on the main thread with a placeholder and
     * the profile transformation, and once on a background thread to produce the Base64 userImage.
     * uri must not be null because toString is called on it. The add-photo hint is hidden even
     * when the URI string is empty.
     */
    public void loadProfilePicture(final Uri uri) {
        if (!TextUtils.isEmpty(uri.toString())) {
            RequestCreator request = Picasso.get().load(uri);
            request.fit();
            CommonHelpers.setUserPlaceholder(request);
            Transformation profileImageTransformation = PicassoHelper.profileImageTransformation;
            request.transform(profileImageTransformation);
            request.into(userImageView, null);
        }
        addPhotoText.setVisibility(View.GONE);
        // Picasso get() blocks while it downloads and decodes, so it runs off the main thread.
        // userImage keeps its earlier value until this thread finishes or if the load fails, so a
        // done tap before then sends that earlier value.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    if (!TextUtils.isEmpty(uri.toString())) {
                        Bitmap bitmap = Picasso.get().load(uri).get();
                        NewProfileBaseActivity.this.userImage = UpdateUserPhotoWorker.encodeBitmap(bitmap);
                    }
                } catch (IOException e) {
                    // A failed load is only logged; the preview set above is unaffected.
                    Log.e(TAG, "error loading image");
                }
            }
        }.start();
    }

    /**
     * Registered for the local "finish" broadcast in onCreate. On receipt it reports RESULT_OK to
     * the caller and closes the screen. onDestroy unregisters it and sets it to null.
     */
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NewProfileBaseActivity.this.setResult(RESULT_OK);
            NewProfileBaseActivity.this.finish();
        }
    };

    /**
     * Only result 1 has any effect; every other value is ignored. It marks profile_modified,
     * clears the fresh-installation flag, hides the keyboard and starts UpgradingActivity as a new
     * task with no animation. Because onResume also calls this once profile_modified is set and
     * the user is logged in, the screen leaves on its next resume.
     */
    public void finishProfileSetup(int result) {
        if (result == 1) {
            CommonHelpers.putBooleanInApp(CoreApplication.instance, "profile_modified", true);
            CoreApplication.instance.getPreferences().edit().putBoolean("fresh_intallation", false).apply();
            // hide keyboard when screen finishes
            SettingsKeys.hideKeyboard(getApplicationContext(), firstNameField);
            Intent intent = new Intent(NewProfileBaseActivity.this, UpgradingActivity.class);
            // NEW_TASK together with CLEAR_TASK removes the existing task's activities, so back
            // cannot return to this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(0, 0);

            finish();
        }
    }

    /**
     * Decodes the Base64 userImage into a bitmap and shows it with rounded corners. The radius is
     * 5dp converted to pixels, for example 10px on a screen with density 2.0. userImage must be
     * non-null valid Base64, and it is decoded once for the bytes and once for their length.
     */
    public final void showUserImage() {
        Bitmap input = BitmapFactory.decodeByteArray(Base64.decode(userImage, Base64.DEFAULT), 0, Base64.decode(userImage, Base64.DEFAULT).length);
        RoundedBitmapDrawable roundedImage = RoundedBitmapDrawableFactory.create(getResources(), input);
        roundedImage.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));

        userImageView.setImageDrawable(roundedImage);
        addPhotoText.setVisibility(View.GONE);
    }

    /**
     * Saves the credentials through registerWithPassword only when accountEmail, accountPassword
     * and the current user are all present. It passes the user's alias, the small square image URI
     * if there is one, and this activity as the SaveCallback. Otherwise it finishes directly when
     * finishAfter is true. Example: the empty-password branch leaves accountPassword as "", so
     * submitRegistration(true) goes straight to finishProfileSetup(1).
     */
    public final void submitRegistration(boolean finishAfter) {
        User user = MainApplication.getCurrentUser();
        // Save the credentials only when both email and password are known
        if (accountEmail != null && !accountEmail.isEmpty()) {
            if (accountPassword != null && !accountPassword.isEmpty() && user != null) {
                Uri uri = user.getWineImage() != null && user.getWineImage().getVariation_small_square() != null
                        ? user.getWineImage().getVariation_small_square() : null;
                // Set before the call because onSuccess or onFailure reads it when the save
                // completes.
                finishAfterSave = finishAfter;
                UserRegistrationService.getInstance().registerWithPassword(this, user.getAlias(), accountEmail,
                        accountPassword, uri, this);
                return;
            }
        }
        if (finishAfter) {
            finishProfileSetup(1);
        }
    }

    /**
     * Loads signal types, queues an AdventureSyncJob, clears the analytics session and writes
     * registration_step 4 with reset counters. It then starts the next screen. It never calls
     * finish; in the MainActivity branch, CLEAR_TASK removes this activity.
     */
    public void completeRegistration() {
        // We've done the last step of the registration process.

        SignalTypeManager.getInstance().loadSignalTypes();

        MainApplication.jobManager.add(new AdventureSyncJob());
        AnalyticsHelper.getInstance().clearSession();
        preferences.edit()
                .putInt("registration_step", 4)
                .putBoolean("reorder_findfriends_screen", true)
                .putInt("total_followings", 0)
                .putInt("total_invited", 0)
                .putBoolean("IS_NEWS_BADGE_TO_BE_SHOWED_FOR_NEW_USER", true)
                .apply();

        // hide keyboard when screen finishes
        SettingsKeys.hideKeyboard(getApplicationContext(), firstNameField);

        //Open main page
        Intent myIntent;
        // The purchase-flow extra picks the destination: MainActivity normally, or
        // RegisterActivity with arg_close when the user came from the purchase flow.
        if (!getIntent().getBooleanExtra("ARG_FROM_PURCHASE_FLOW", false)) {
            myIntent = new Intent(NewProfileBaseActivity.this, MainActivity.class);
            myIntent.putExtra("from", NewProfileActivity.class.getSimpleName());
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Passes the data URI of the intent that launched this screen on to MainActivity.
            myIntent.setData(this.getIntent().getData());
        } else { // coming from the purchase flow - then open account page
            myIntent = new Intent(NewProfileBaseActivity.this, RegisterActivity.class);
            myIntent.putExtra("ARG_FROM_PURCHASE_FLOW", getIntent().getBooleanExtra("ARG_FROM_PURCHASE_FLOW", false));
            myIntent.putExtra("arg_close", true);
        }
        startActivity(myIntent);
    }

    /**
     * Starts VerifyAccountActivity under request code 7 with the email field's text and any
     * Googleplustoken extra. For code 7, onActivityResult re-enables the done item whatever the
     * result code.
     */
    public void openVerifyAccount() {
        // Open the confirm email screen.
        Intent intentVerify = new Intent(NewProfileBaseActivity.this, VerifyAccountActivity.class);
        if (getIntent().hasExtra("Googleplustoken"))
            intentVerify.putExtra("Googleplustoken", getIntent().getStringExtra("Googleplustoken"));

        intentVerify.putExtra("email", emailField.getText().toString());
        startActivityForResult(intentVerify, 7);
    }

    /**
     * Disables done and shows the progress dialog when resumed. It then reads the form, records
     * analytics properties and writes the profile preferences. Finally it builds userSettings, but
     * sends nothing itself. Email precedence: the registration email is used when email and
     * password are both set, but a visible email field overrides it even when the field is empty.
     */
    public void prepareProfileData() {

        doneMenuItem.setEnabled(false);

        if (resumed && registrationDialog != null) {
            registrationDialog.show();
        }

        String first_name = firstNameField.getText().toString();
        String last_name = lastNameField.getText().toString();
        String state = stateText.getText().toString();
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password))
            profileEmail = email;
        if (emailField.getVisibility() == View.VISIBLE) {
            profileEmail = emailField.getText().toString();
            AnalyticsEvents.setProperty("$email", profileEmail);
        }
        AnalyticsEvents.setProperty("Country app", countryText.getText().toString());
        AnalyticsEvents.setProperty("State app", state);
        AnalyticsEvents.setProperty("$first_name", first_name);
        AnalyticsEvents.setProperty("$last_name", last_name);
        AnalyticsEvents.setProperty("Language", languageText.getText().toString());
        AnalyticsEvents.setProperty("Has photo", !(addPhotoText.getVisibility() == View.VISIBLE));

        // The editor is applied asynchronously. The alias key is removed, and
        // pref_key_activity_visibility is reset to 0.
        SharedPreferences.Editor editor = BaseFragmentActivity.getAppPreferences().edit();
        editor.putString("prefs_email", profileEmail);
        editor.putString("pref_key_first_name", first_name);
        editor.putString("pref_key_last_name", last_name);
        editor.putString("pref_key_state", state);
        editor.putString("pref_key_country", countryCode);
        editor.remove("pref_key_alias");
        editor.putInt("pref_key_activity_visibility", 0);
        editor.apply();

        // Load and update user settings
        userSettings = UserSettingsLoader.loadUserSettings(this, userId);
        // The fallback to an empty JsonObject keeps the addProperty calls below from operating on
        // null.
        if (userSettings == null) {
            Log.w(TAG, "Unable to load user settings");
            userSettings = new JsonObject();
        }
        if (userImage != null) {
            userSettings.addProperty("image", userImage);
        }

        if (!TextUtils.isEmpty(profileEmail)) {
            userSettings.addProperty("email", profileEmail);
        }
        // The password is added only when one came from the registration arguments; the form
        // itself has no password field.
        if (!TextUtils.isEmpty(password)) {
            userSettings.addProperty("password", password);
        }
    }

    /**
     * When the screen was opened from RegisterActivity, it sets the back_stack flag before
     * finishing. The slide transition set after finish applies to this exit.
     */
    public final void closeScreen() {
        if (!TextUtils.isEmpty(fromActivity) && "RegisterActivity".equalsIgnoreCase(fromActivity)) {
            CommonHelpers.putBooleanInApp(CoreApplication.instance, "back_stack", true);
        }
        finish();
        overridePendingTransition(R.anim.in_from_left_animation, R.anim.out_from_right_animation);
    }

    //
    // Android events
    //
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles three request codes. Code 7 re-enables done. Code 2 with RESULT_OK takes the
        // imported image. Code 3 finishes setup whatever the result code is.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 7) {
            if (doneMenuItem != null)
                doneMenuItem.setEnabled(true);
        }

        if (resultCode == RESULT_OK && requestCode == 2) {
            photoChanged = true;
            // For code 2, data is assumed non-null when the result is OK. RESULT_IMAGE must hold
            // Base64 text because showUserImage decodes it at once.
            userImage = data.getStringExtra("RESULT_IMAGE");
            showUserImage();
        }
        if (requestCode == 3) {
            finishProfileSetup(1);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            // The Up button closes the screen the same way as in closeScreen, with its transition.
            case android.R.id.home:
                closeScreen();
                break;
            // Checks run in this order: terms agreement, required names, email, US state, then
            // network. After that, one of three submit paths runs. An invalid non-empty email
            // shows its own dialog and returns before the state check, so missing fields are not
            // reported in that case.
            case R.id.action_done:

                SettingsKeys.hideKeyboard(getApplicationContext(), firstNameField);

                //Check if the user agreed to the terms of use
                if (!termsSwitch.isChecked()) {
                    new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                            .setTitle(R.string.new_profle_terms_of_use_title)
                            .setMessage(R.string.new_profle_terms_of_use_message)
                            .setPositiveButton(R.string.new_profle_terms_of_use_positive, new TermsPositiveListener(this))
                            .setNegativeButton(R.string.cancel, null)
                            .show();
                    return true;
                }

                //Show error msg
                ArrayList<String> stringArray = new ArrayList<>();

                String firstName = firstNameField.getText().toString();
                String lastName = lastNameField.getText().toString();
                String emailEntered = emailField.getText().toString();

                // The trim check also treats names made only of spaces as missing.
                if (TextUtils.isEmpty(firstName) || firstName.trim().length() == 0) {
                    stringArray.add(getString(R.string.first_name));
                }
                if (TextUtils.isEmpty(lastName) || lastName.trim().length() == 0) {
                    stringArray.add(getString(R.string.last_name));
                }

                //Warn the user if they choose not to fill their email or an invalid email
                if (emailField.getVisibility() == View.VISIBLE && (TextUtils.isEmpty(emailEntered) || emailEntered.trim().length() == 0)) {
                    stringArray.add(getString(R.string.email));
                } else if (emailField.getVisibility() == View.VISIBLE && !Patterns.EMAIL_ADDRESS.matcher(emailEntered).matches()) {
                    String title = getString(R.string.app_name);
                    String message = getString(R.string.please_enter_valid_email_id);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
                    builder.setTitle(title);
                    builder.setMessage(message);
                    builder.setPositiveButton(getString(android.R.string.ok), OkClickListener.INSTANCE);
                    builder.create().show();
                    return true;
                }

                String str1 = countryText.getText().toString();
                // The state is required only when the shown country text equals the display name
                // of the "us" country in the current app language, which is "United States" for
                // English. Unlike updateStateVisibility, this compares display text rather than
                // the country code.
                Locale defaultLocale = new Locale(CoreApplication.currentLocale.getLanguage(), "us");
                if (defaultLocale.getDisplayCountry().equalsIgnoreCase(str1)) {
                    String state = stateText.getText().toString();
                    // The "select state" placeholder text counts as no state.
                    if (TextUtils.isEmpty(state) || getString(R.string.select_state).equalsIgnoreCase(state)) {
                        stringArray.add(getString(R.string.state));
                    }
                }
                // Builds the message from the missing-field names. The loop puts the first name in
                // str, appends middle names with a ", " prefix, and keeps the last one in strLast.
                // Example: [First name, Last name, Email] gives str "First name, Last name" and
                // strLast "Email", which then fill the two-parameter template. One or two items
                // use their own branches below.
                if (stringArray.size() > 0) {
                    StringBuffer str = new StringBuffer();
                    String strLast = "";
                    for (int i = 0; i < stringArray.size(); i++) {
                        if (i == 0) {
                            str.append(stringArray.get(i));
                        } else if (i == stringArray.size() - 1) {
                            strLast = stringArray.get(i);
                        } else {
                            str.append(CommonHelpers.newBuilderWith(", ").append(stringArray.get(i)));
                        }

                    }
                    if (stringArray.size() == 1) {
                        // Any notificationDialog already showing is removed in the same
                        // transaction, so only one such dialog is on screen.
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        Fragment prev = getSupportFragmentManager().findFragmentByTag("notificationDialog");
                        if (prev != null) {
                            ft.remove(prev);
                        }
                        ft.addToBackStack(null);
                        String alertTitle = getString(R.string.oops_txt);
                        String alertMessage = String.format(getString(R.string.remember_to_fill_in_your_with_one_param), stringArray.get(0));

                        // The dialog code 0 is the value onNotificationResult reacts to by tinting
                        // the field hints.
                        NotificationDialogFragment newFragment = NotificationDialogFragment.newInstance(alertTitle, alertMessage, 0);
                        newFragment.show(ft, "notificationDialog");
                        return true;
                    }
                    if (stringArray.size() == 2) {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        Fragment prev = getSupportFragmentManager().findFragmentByTag("notificationDialog");
                        if (prev != null) {
                            ft.remove(prev);
                        }
                        ft.addToBackStack(null);
                        String alertTitle = getString(R.string.oops_txt);
                        String alertMessage = String.format(getString(R.string.remember_to_fill_in_your_with_two_param), stringArray.get(0), stringArray.get(1));

                        NotificationDialogFragment newFragment = NotificationDialogFragment.newInstance(alertTitle, alertMessage, 0);
                        newFragment.show(ft, "notificationDialog");
                        return true;
                    }

                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("notificationDialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    String alertTitle = getString(R.string.oops_txt);
                    String alertMessage = String.format(getString(R.string.remember_to_fill_in_your_with_two_param), str.toString(), strLast);
                    NotificationDialogFragment newFragment = NotificationDialogFragment.newInstance(alertTitle, alertMessage, 0);
                    newFragment.show(ft, "notificationDialog");
                    return true;
                }

                // Three submit paths follow. An existing user (userId above 0) only gets
                // prepareProfileData. Registration arguments with an email and password register
                // with them and show the progress dialog. Any other case registers with the
                // visible email field, or null, and an empty password, without a dialog.
                if (CheckoutUtils.isNetworkAvailable()) {
                    if (userId > 0) { // Post changes if it's an existing account
                        prepareProfileData();
                    } else if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {

                        doneMenuItem.setEnabled(false);
                        if (resumed && registrationDialog != null) {
                            registrationDialog.show();
                        }

                        String username = firstNameField.getText().toString();
                        String fullName = lastNameField.getText().toString();
                        String country = countryCode;
                        String state = stateText.getText().toString();

                        AnalyticsEvents.setProperty("Country app", countryText.getText().toString());
                        AnalyticsEvents.setProperty("State app", state);
                        AnalyticsEvents.setProperty("$first_name", username);
                        AnalyticsEvents.setProperty("$last_name", fullName);
                        AnalyticsEvents.setProperty("Language", languageText.getText().toString());
                        AnalyticsEvents.setProperty("Has photo", !(addPhotoText.getVisibility() == View.VISIBLE));

                        // Kept so that submitRegistration can save these credentials once
                        // RegistrationSuccessEvent arrives.
                        accountEmail = email;
                        accountPassword = password;

                        AccountFlowHelper.registerAccount(email, password, username, fullName, userImage, state,
                                country, localeCode);

                    } else {
                        // This branch disables done but shows no progress dialog.
                        doneMenuItem.setEnabled(false);

                        // This local email hides the field of the same name; it stays null when
                        // the email row is hidden.
                        String email = null;
                        if (emailField.getVisibility() == View.VISIBLE)
                            email = emailField.getText().toString();
                        String username = firstNameField.getText().toString();
                        String fullName = lastNameField.getText().toString();
                        String country = countryCode;
                        String state = stateText.getText().toString();

                        AnalyticsEvents.setProperty("Country app", countryText.getText().toString());
                        AnalyticsEvents.setProperty("State app", state);
                        AnalyticsEvents.setProperty("$first_name", username);
                        AnalyticsEvents.setProperty("$last_name", fullName);
                        AnalyticsEvents.setProperty("Language", languageText.getText().toString());
                        AnalyticsEvents.setProperty("Has photo", !(addPhotoText.getVisibility() == View.VISIBLE));

                        accountEmail = email;
                        // An empty password makes submitRegistration skip the credential save and
                        // go straight to finishing.
                        accountPassword = "";
                        AccountFlowHelper.registerAccount(email, "", username, fullName, userImage, state,
                                country, localeCode);
                    }
                } else {
                    showToast(getString(R.string.no_internet_connection));
                }
                break;

            default:
                // Any other menu item is passed to the base class; home and done return true
                // below.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Unless the screen came from the purchase flow, it broadcasts goto_home_screen and closes
        // the screen first. super.onBackPressed still runs in both cases.
        if (!getIntent().getBooleanExtra("ARG_FROM_PURCHASE_FLOW", false)) {
            Intent mainIntent = new Intent("goto_home_screen");
            LocalBroadcastManager.getInstance(this).sendBroadcast(mainIntent);
            closeScreen();
        }

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The photo opens the importer under request code 2. State and language open their dialog
        // fragments, and the clear buttons empty their field and hide themselves. Country clicks
        // go to CountryClickListener instead.
        switch (v.getId()) {
            case R.id.imgViewUserImage:
                CoreApplication.instance.trackEvent(AnalyticsEvents.Event.NEW_PROFILE_BUTTON_ADD_PHOTO, new Serializable[0]);
                Intent myIntent = new Intent(NewProfileBaseActivity.this, ImportProfilePictureActivity.class);
                startActivityForResult(myIntent, 2);

                break;
            case R.id.txtStateValue:
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment prev = getSupportFragmentManager().findFragmentByTag("selectStateDialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                // The isAdded check avoids showing the same fragment instance a second time, which
                // the fragment manager refuses while it is still added.
                if (!stateDialogFragment.isAdded()) {
                    stateDialogFragment.show(ft, "selectStateDialog");
                }

                break;

            case R.id.txtChangeLanguageValue:
                FragmentTransaction ftLanguage = getSupportFragmentManager().beginTransaction();
                Fragment lang = getSupportFragmentManager().findFragmentByTag("selectLanguageDialog");
                if (lang != null) {
                    ftLanguage.remove(lang);
                }
                ftLanguage.addToBackStack(null);
                if (!languageDialogFragment.isAdded()) {
                    languageDialogFragment.show(ftLanguage, "selectLanguageDialog");
                }

                break;
            case R.id.btnClearFname:
                firstNameField.setText("");
                clearFirstNameButton.setVisibility(View.GONE);
                break;

            case R.id.btnClearLastname:
                lastNameField.setText("");
                clearLastNameButton.setVisibility(View.GONE);
                break;


        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Setup runs in this order: content view, step 2 in the preferences, user id and
        // registrations, arguments and the progress dialog, the setup variant, view binding and
        // initial values, applyLayoutState, listeners, dialog fragments, then restored state.
        // Restored values come last, so they override the names and country set earlier from the
        // arguments and the locale.
        super.onCreate(savedInstanceState);

        getSupportActionBar().setTitle(R.string.my_account_txt);
        ViewUtils.setActionBarTypeface(this);
        setContentView(R.layout.new_profile_activity);

        CoreApplication.instance.trackEvent(AnalyticsEvents.Event.NEW_PROFILE_SCREEN_SHOW, new Serializable[0]);

        fromActivity = getIntent().getStringExtra("from");

        preferences = getSharedPreferences("wine_list", MODE_PRIVATE);
        preferences.edit().putInt("registration_step", 2).apply();

        userId = CoreApplication.getUserId();

        // Both registrations are undone in onDestroy. While registered, this activity receives the
        // EventBus handlers below.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("finish"));
        EventBus.getDefault().register(this);

        // getRegistrationArgs must not return null, because its values are read without a check.
        Bundle registrationArgs = getRegistrationArgs();
        email = registrationArgs.getString("email");
        password = registrationArgs.getString("password");

        // Setup the progress dialog
        registrationDialog = new ProgressDialog(this);
        registrationDialog.setTitle(getResources().getString(R.string.myaccount_registering));
        registrationDialog.setMessage(getResources().getString(R.string.please_wait));
        registrationDialog.setIndeterminate(false);
        registrationDialog.setCancelable(false);

        reorderMyAccount = registrationArgs.getBoolean("reorder_myaccount_screen", false);
        givenName = registrationArgs.getString("given_name");
        familyName = registrationArgs.getString("family_name");
        profilePictureUri = (Uri) registrationArgs.getParcelable("profile_picture");

        mainLayout = findViewById(R.id.linMain);

        if (reorderMyAccount) {
            UserSyncHelper.logEvent("Android - New Profile via facebook");
            setupFacebookRegistration();
        } else {
            UserSyncHelper.logEvent("Android - New profile via email");
            setupEmailRegistration();
        }

        userImageView = findViewById(R.id.imgViewUserImage);
        userImageView.setImageResource(R.drawable.user_add_photo);
        addPhotoText = findViewById(R.id.txt_addPhoto);
        addPhotoText.setVisibility(View.VISIBLE);
        clearFirstNameButton = findViewById(R.id.btnClearFname);
        clearLastNameButton = findViewById(R.id.btnClearLastname);

        firstNameField = findViewById(R.id.edtUserName);
        lastNameField = findViewById(R.id.edtUserSurname);
        countryText = findViewById(R.id.txtCountryValue);
        stateText = findViewById(R.id.txtStateValue);
        stateLabel  = findViewById(R.id.txtState);
        languageText = findViewById(R.id.txtChangeLanguageValue);

        // Puts the first-name field in focus so the soft-input mode chosen below applies to it.
        firstNameField.requestFocusFromTouch();
        firstNameField.requestFocus();
        firstNameField.performClick();

        termsText = findViewById(R.id.txtIAgreeToTermsConditions);
        termsText.setText(getString(R.string.new_profile_terms_agreement));
        termsText.resetMultiOnTextClickedListener();
        termsText.addMultiOnTextClickedListener(new TermsClickListener(this));
        termsText.addMultiOnTextClickedListener(new PrivacyClickListener(this));

        stateDivider     = findViewById(R.id.divider3);
        emailLabel       = findViewById(R.id.txtEmail);
        emailField       = findViewById(R.id.edtEmailValue);
        // The email field is read-only here; it is visible only on the reorder path.
        emailField.setEnabled(false);
        emailDivider     = findViewById(R.id.divider8);
        termsSwitch      = findViewById(R.id.new_profile_agree_terms);

        // set the visibility of the email fields based on the "reorder_myaccount_screen" argument
        if (reorderMyAccount) {
            emailLabel.setVisibility(View.VISIBLE);
            emailField.setVisibility(View.VISIBLE);
            emailDivider.setVisibility(View.VISIBLE);
        } else {
            emailLabel.setVisibility(View.GONE);
            emailField.setVisibility(View.GONE);
            emailDivider.setVisibility(View.GONE);
        }

        languageText.setText(LanguageUtils.getLanguageName(LocaleManager.getInstance().getLanguage()));
        // Keeps a code a subclass setup may have assigned and otherwise uses the device locale's
        // country. The text shown below always comes from the device default locale.
        if (countryCode == null) {
            countryCode = Locale.getDefault().getCountry();
        }
        String country = Locale.getDefault().getDisplayCountry();
        countryText.setText(country);
        updateStateVisibility(countryCode == null ? Locale.getDefault().getCountry() : countryCode);


        firstNameField.setText(givenName);
        lastNameField.setText(familyName);

        if (profilePictureUri != null) {
            loadProfilePicture(profilePictureUri);
        }

        // The keyboard is shown when the first name is still empty and hidden once a name was
        // prefilled from the arguments.
        if (firstNameField != null && TextUtils.isEmpty(firstNameField.getText().toString())) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        applyLayoutState();

        termsText.setOnClickListener(this);
        userImageView.setOnClickListener(this);
        countryText.setOnClickListener(new CountryClickListener(this));
        stateText.setOnClickListener(this);
        clearLastNameButton.setOnClickListener(this);
        clearFirstNameButton.setOnClickListener(this);
        languageText.setOnClickListener(this);
        firstNameField.setOnTouchListener(new FirstNameTouchListener(this));
        lastNameField.setOnTouchListener(new LastNameTouchListener(this));
        lastNameField.addTextChangedListener(new LastNameTextWatcher(this));
        firstNameField.addTextChangedListener(new FirstNameTextWatcher(this));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        CoreApplication.instance.getPreferences().registerOnSharedPreferenceChangeListener(preferenceListener);

        // Each dialog fragment is created once per activity instance and reused on every click.
        countryDialogFragment = SelectCountryDialogFragment.newInstance(false, null);
        stateDialogFragment = new SelectStateDialogFragment();
        languageDialogFragment = new SelectLanguageDialogFragment();
        // The keys match onSaveInstanceState, which saves only non-empty values, so an absent key
        // leaves the value set above. A restored country is displayed in the app language and
        // re-applies the state-row visibility.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("first_name"))
                firstNameField.setText(savedInstanceState.getString("first_name"));
            if (savedInstanceState.containsKey("last_name"))
                lastNameField.setText(savedInstanceState.getString("last_name"));
            if (savedInstanceState.containsKey("user_image")) {
                userImage = savedInstanceState.getString("user_image");
                showUserImage();
            }
            if (savedInstanceState.containsKey("state"))
                stateText.setText(savedInstanceState.getString("state"));
            if (savedInstanceState.containsKey("country")) {
                countryCode = savedInstanceState.getString("country");
                Locale savedLocale = new Locale(LocaleManager.getInstance().getLanguage(), countryCode);
                countryText.setText(savedLocale.getDisplayCountry());
                updateStateVisibility(countryCode);
            }
            if(savedInstanceState.containsKey("locale_code"))
                localeCode = savedInstanceState.getString("locale_code");
            if(savedInstanceState.containsKey("terms_agreed")) {
                termsSwitch.setChecked(savedInstanceState.getBoolean("terms_agreed"));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.new_profile, menu);

        // Assigning doneMenuItem here is what later enable and disable calls depend on. The title
        // changes to "next" when the screen was opened from one of the listed activities.
        doneMenuItem = menu.findItem(R.id.action_done);
        if (!TextUtils.isEmpty(fromActivity) &&
                (fromActivity.equalsIgnoreCase("RegisterActivity") ||
                        fromActivity.equalsIgnoreCase("FacebookNewAccountActivity") ||
                        fromActivity.equalsIgnoreCase(WelcomebackBaseActivity.class.getSimpleName()))) {
            doneMenuItem.setTitle(R.string.next);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Unregisters everything registered in onCreate. finishReceiver is set to null afterwards,
        // and the null check guards against unregistering twice.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        CoreApplication.instance.getPreferences().unregisterOnSharedPreferenceChangeListener(preferenceListener);
        if ((finishReceiver != null)) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        }
        finishReceiver = null;

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RegistrationSuccessEvent event) {
        // Dismisses the progress dialog and saves credentials when both are known, without
        // finishing. It then completes registration if a user id now exists and the subclass is
        // not in its registration flow.
        dismissProgressDialog();

        submitRegistration(false);

        CoreApplication.instance.trackEvent(AnalyticsEvents.Event.NEW_PROFILE_BUTTON_NEXT, new Serializable[0]);

        if (CoreApplication.getUserId() > 0 && !isRegistrationFlow()) {
            completeRegistration();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountExistsEvent event) {
        // When the account already exists, sign-in starts in a fresh task with the email prefilled
        // and a flag marking this case.
        Intent intent = new Intent(this, SignInActivity.class);
        intent.putExtra("ARG_EMAIL", event.email);
        intent.putExtra("ARG_HANDLE_FLOW_FOR_ACCOUNT_ALREADY_EXISTS", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmailLoginErrorEvent event) {
        // progressDialog is not created in this class, so it must be assigned before a login
        // starts. Done is re-enabled so the user can try again.
        progressDialog.dismiss();
        doneMenuItem.setEnabled(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RegistrationErrorEvent event) {
        // With no response, only the dialog is dismissed, because done is re-enabled only inside
        // the response branch. A 409 offers to log in with the sent email and password. A 400
        // parses the error body. Other codes just re-enable done.
        dismissProgressDialog();

        Response response = event.response;
        if (response != null) {
            int responseCode = response.code();
            if (responseCode == HttpURLConnection.HTTP_CONFLICT) {

                String emailId = event.email;
                String password = event.password;
                final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
                String title = getString(R.string.you_already_have_an_account);
                builder.setTitle(title);
                String alertMessage = String.format(getString(R.string.would_you_like_to_log_in_as), emailId);
                builder.setMessage(alertMessage);
                builder.setPositiveButton(getString(R.string.log_in), new LogInClickListener(this, emailId, password));
                builder.setNegativeButton(getString(R.string.cancel), new CancelClickListener(this));

                builder.show();
            } else if (responseCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                try {
                    // start parsing the error message.
                    Gson gson = new Gson();
                    // Reads the error body as a MessageOk. Any failure while reading or casting
                    // falls to the generic "error" message.
                    JsonReader reader = gson.newJsonReader(event.response.errorBody().charStream());
                    Object object = gson.fromJson(reader, MessageOk.class);
                    // For a non-primitive class, Primitives.wrap returns that class itself, so
                    // this is a checked cast to MessageOk.
                    MessageOk message = Primitives.wrap(MessageOk.class).cast(object);
                    if (message.getError() != null && message.getError().getMessage() != null
                            && message.getError().getMessage().contains("User with current email already registered")) {
                        MyApplication.showMessage(getString(R.string.user_with_current_email_already_registered));
                        finish();
                    } else {
                        MyApplication.showMessage("error");
                    }
                } catch (Exception e) {
                    MyApplication.showMessage("error");
                }


            }
            doneMenuItem.setEnabled(true);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmailLoginSuccessEvent event) {
        // When the screen came from FacebookNewAccountActivity, the stored facebook_email is saved
        // through registerWithToken, and onSuccess or onFailure later finishes. If that email, the
        // user or the alias is missing, setup finishes at once. Every other source goes through
        // submitRegistration(true).
        progressDialog.dismiss();

        if ("FacebookNewAccountActivity".equalsIgnoreCase(fromActivity)) {
            User user = MainApplication.getCurrentUser();
            String email = preferences.getString("facebook_email", "");
            if (email.isEmpty() || user == null || user.getAlias().isEmpty()) {
                finishProfileSetup(1);
            } else {
                finishAfterSave = true;
                UserRegistrationService.getInstance().registerWithToken(this, user.getAlias(), email, this);
            }

        } else {
            submitRegistration(true);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing resumed stops the progress dialog from being shown while the screen is in the
        // background.
        resumed = false;
        if (pendingTask != null) {
            pendingTask.cancel(true);
            pendingTask = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        resumed = true;
        // Example: a user id above 0, profile_modified true and a logged-in API client send the
        // user straight on through finishProfileSetup(1).
        if (CoreApplication.getUserId() > 0 && CoreApplication.instance.getPreferences().getBoolean("profile_modified", false) && ApiClient.isLoggedIn()) {
            finishProfileSetup(1);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        String firstName = firstNameField.getText().toString();
        String lastName = lastNameField.getText().toString();
        // The local named localeCode holds countryCode and is saved under "country"; the field
        // localeCode is saved under "locale_code". Empty strings are skipped so that restore keeps
        // its defaults, but the terms switch is always saved.
        String localeCode  = countryCode;
        String state = stateText.getText().toString();
        boolean termsAgreed = termsSwitch.isChecked();
        String userImage = this.userImage == null ? null : this.userImage;

        if (TextUtils.isEmpty(firstName) == false)
            outState.putString("first_name", firstName);
        if (TextUtils.isEmpty(lastName) == false)
            outState.putString("last_name", lastName);
        if (TextUtils.isEmpty(userImage) == false)
            outState.putString("user_image", userImage);
        if (TextUtils.isEmpty(state) == false)
            outState.putString("state", state);
        if (TextUtils.isEmpty(localeCode) == false)
            outState.putString("country", localeCode);
        if (TextUtils.isEmpty(this.localeCode) == false)
            outState.putString("locale_code", this.localeCode);
        outState.putBoolean("terms_agreed",termsAgreed);

    }

    @Override
    public void onSuccess() {
        // Success and failure of the credential save both finish when finishAfterSave is set, so
        // the outcome of the save does not change where the user goes.
        if (finishAfterSave) {
            finishProfileSetup(1);
        }
    }

    @Override
    public void onFailure() {
        if (finishAfterSave) {
            finishProfileSetup(1);
        }
    }

    @Override
    public void onCountrySelected(Country country) {
        // Stores the code and shows the country name in the app language. The state row is then
        // shown or hidden for the new code.
        countryCode = country.getCode();
        Locale locale = new Locale(LocaleManager.getInstance().getLanguage(), country.getCode());
        countryText.setText(locale.getDisplayCountry());
        updateStateVisibility(country.getCode());
    }

    @Override
    public void onStateSelected(String state) {
        // The state is shown as given; it is only checked later against the placeholder text on
        // done.
        stateText.setText(state);
    }

    @Override
    public void onNotificationResult(int code) {
        // Code 0 tints the hints of all five fields red, including fields that were already filled
        // in.
        if (code == 0) {
            firstNameField.setHintTextColor(getColor(R.color.ruby_bold));
            lastNameField.setHintTextColor(getColor(R.color.ruby_bold));
            countryText.setHintTextColor(getColor(R.color.ruby_bold));
            stateText.setHintTextColor(getColor(R.color.ruby_bold));
            emailField.setHintTextColor(getColor(R.color.ruby_bold));
        }
    }

    public final void updateStateVisibility(String code) {
        // Only the code "us", in any letter case, shows the state row. For example, "US" shows it
        // and "CA" hides it.
        if ("us".equalsIgnoreCase(code)) {
            stateLabel.setVisibility(View.VISIBLE);
            stateDivider.setVisibility(View.VISIBLE);
            stateText.setVisibility(View.VISIBLE);
        } else {
            stateText.setVisibility(View.GONE);
            stateLabel.setVisibility(View.GONE);
            stateDivider.setVisibility(View.GONE);
            stateText.setVisibility(View.GONE);
        }
    }

    public void dismissProgressDialog() {

        // Dismiss errors, such as a window that is no longer attached, are logged rather than
        // thrown out of the event handlers.
        try {
            if (this.registrationDialog != null && this.registrationDialog.isShowing())
                this.registrationDialog.dismiss();
        } catch (Exception e) {
            Log.e(TAG, "Exception: ", e);
        }
    }

    /**
     * No action is needed when the dialog is cancelled.
     */
    @Override
    public void onCancel() {
        // nothing to do
    }
}
