package com.soltator.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.sync.UserSyncHelper;

import com.soltator.CoreApplication;
import com.soltator.dialogfragments.MergeAccountDialogFragment;
import com.soltator.fragments.ProfileFragment;

import org.json.JSONObject;

import soltator.web.app.R;

/**
 * Why not register screen
 */

public abstract class RegisterBaseActivity extends BaseFragmentActivity implements MergeAccountDialogFragment.Callback {

    public static final String logTag = RegisterBaseActivity.class.getSimpleName();

    public Button emailRegistrationButton;
    public TextView alreadyAccountText;
    public ProgressBar progressBar;
    /**
     * userIdentifier is set by the login success events and is passed to every merge request.
     */
    public String facebookUserId, accessToken, userIdentifier;
    public long userId;

    public ProgressDialog progressDialog;

    /**
     * Dialog ids differ from mergeByProvider's numbering. Here 0 is Google, only when a Google id
     * is stored (otherwise no request is made), 2 is Facebook and 3 is email. Other ids do
     * nothing. The merge flag is true.
     */
    @Override
    public void onMergeOptionChosen(int selectedItemId) {

        showProgress();
        ProfileFragment.shouldRefresh = true;

        switch (selectedItemId) {

            case 0:
                String googleUserId = CoreApplication.instance.getPreferences().getString("googleplus_user_id", "");
                if (!TextUtils.isEmpty(googleUserId)) {
                    mergeAccount(LoginMethod.GOOGLE, userIdentifier, true);
                } else {
                    dismissProgress();
                }
                break;

            case 2:
                mergeByProvider(1, true);
                break;

            case 3:
                mergeByProvider(2, true);
                break;

            default:
                dismissProgress();
                break;
        }
    }

    /**
     * 1 is Facebook, 2 and 3 are email, 4 is WEIXIN, 5 is WEIBO and 6 is QQ. Any other value sends
     * no request.
     */
    public void mergeByProvider(int selectedItemId, boolean useChosenOption) {

        if (selectedItemId == 1)
            mergeAccount(LoginMethod.FB, userIdentifier, useChosenOption);
        else if (selectedItemId == 4)
            mergeAccount(LoginMethod.WEIXIN, userIdentifier, useChosenOption);
        else if (selectedItemId == 6)
            mergeAccount(LoginMethod.QQ, userIdentifier, useChosenOption);
        else if (selectedItemId == 5)
            mergeAccount(LoginMethod.WEIBO, userIdentifier, useChosenOption);
        else if (selectedItemId == 3) {
            mergeAccount(LoginMethod.EMAIL, userIdentifier, useChosenOption);
        } else if (selectedItemId == 2) {
            mergeAccount(LoginMethod.EMAIL, userIdentifier, useChosenOption);
        }
    }

    /**
     * Clearing the field makes the next showProgress build a new dialog. Calling this with no
     * dialog does nothing.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Shows the merge dialog under the tag MergeAccountDialog. An existing dialog with that tag is
     * passed to the transaction first.
     */
    public void showMergeAccountDialog(int mergeOption) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction tran = supportFragmentManager.beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("MergeAccountDialog");
        if (prev != null) {
            tran.remove(prev);
        }
        tran.addToBackStack(null);
        MergeAccountDialogFragment.newInstance(mergeOption).show(tran, "MergeAccountDialog");
    }

    @Override
    public void onMergeOptionSelected(int selectedItemId) {

        long userId = CoreApplication.getCurrentUserId();

        // Runs only when a tracker exists and a user is logged in.
        if (AnalyticsEvents.tracker != null && userId > 0) {
            AnalyticsEvents.tracker.alias(Long.toString(userId), null);
        }

        showProgress();
        ProfileFragment.shouldRefresh = true;

        // Same mapping as onMergeOptionChosen but with the merge flag false. Unknown ids go
        // straight to mergeByProvider, so 4 becomes WEIXIN and 1 becomes Facebook.
        switch (selectedItemId) {

            case 0:
                String googleUserId = CoreApplication.instance.getPreferences().getString("googleplus_user_id", "");
                if (!TextUtils.isEmpty(googleUserId)) {
                    mergeAccount(LoginMethod.GOOGLE, userIdentifier, false);
                }
                break;

            case 2:
                mergeByProvider(1, false);
                break;

            case 3:
                mergeByProvider(2, false);
                break;

            default:
                mergeByProvider(selectedItemId, false);
                break;
        }
    }

    /**
     * Same as showMergeAccountDialog with option 0.
     */
    public void showDefaultMergeDialog() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction tran = supportFragmentManager.beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("MergeAccountDialog");
        if (prev != null) {
            tran.remove(prev);
        }
        tran.addToBackStack(null);
        MergeAccountDialogFragment.newInstance(0).show(tran, "MergeAccountDialog");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Returning from CreateNewAccountActivity with an account
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        supportFinishAfterTransition();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        UserSyncHelper.trackScreen("Android - Register");

        setContentView(R.layout.why_not_register_screen);

        alreadyAccountText = findViewById(R.id.already_account);
        emailRegistrationButton = findViewById(R.id.emailRegistration_Layout);
        progressBar = findViewById(R.id.progressBar);

        emailRegistrationButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final Intent intent = new Intent(RegisterBaseActivity.this, CreateNewAccountActivity.class);
                // The purchase-flow flag is forwarded so the next screen can report checkout
                // events.
                intent.putExtra("ARG_FROM_PURCHASE_FLOW", getIntent().getBooleanExtra("ARG_FROM_PURCHASE_FLOW", false));
                startActivityForResult(intent, 1);
            }
        });

        alreadyAccountText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final Intent intent = new Intent(RegisterBaseActivity.this, WelcomebackActivity.class);
                intent.putExtra("ARG_FROM_PURCHASE_FLOW", getIntent().getBooleanExtra("ARG_FROM_PURCHASE_FLOW", false));
                startActivity(intent);
            }
        });
    }

    /**
     * Reuses the existing dialog. A new one is indeterminate and not cancelable, so back cannot
     * dismiss it.
     */
    public void showProgress() {
        if (progressDialog != null) {
            progressDialog.show();
        } else {
            progressDialog = ProgressDialog.show(this, getString(R.string.please_wait),
                    getString(R.string.loading_dot), true, false);
        }
    }

    @Override
    public void onFacebookProfile(JSONObject object, boolean showProgress) {}

    /**
     * Sends a merge request for the given identifier. mergeAccounts is true when the option came
     * from onMergeOptionChosen.
     */
    public abstract void mergeAccount(LoginMethod loginMethod, String userIdentifier, boolean mergeAccounts);

    public enum LoginMethod {
        FB,
        EMAIL,
        GOOGLE,
        WEIXIN,
        QQ,
        WEIBO
    }

}
