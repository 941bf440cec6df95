package com.soltator.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.quadalio.api.ApiClient;
import app.quadalio.common.AppScreen;
import app.soltator.helpers.UrlLauncher;

import com.soltator.CoreApplication;
import com.soltator.retrofit.SoltatorGoRestInterface;

import org.json.JSONObject;

/** The base of the screens with a toolbar; toolbarView is the action view of its cart item, if any. */
public class BaseFragmentActivity extends AppCompatActivity {

    public View toolbarView;

    /** The app's default preferences. */
    public static SharedPreferences getAppPreferences() {
        return CoreApplication.instance.getPreferences();
    }

    public SoltatorGoRestInterface getApiClient() {
        return ApiClient.getInstance().getApi();
    }

    /** The arguments the screen was opened with (its intent's extras), never null. */
    public Bundle getRegistrationArgs() {
        Bundle extras = getIntent().getExtras();
        return extras != null ? extras : new Bundle();
    }

    public UrlLauncher getCustomTabsBuilder() {
        return new UrlLauncher(this);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** Shows the message in a dialog over this screen. */
    public void showErrorMessage(String message) {
        CoreApplication.showError(this, message);
    }

    /** The Facebook profile of a sign-in arrives here; screens that sign in override it. */
    public void onFacebookProfile(JSONObject object, boolean showProgress) {
    }

    /** The screen the user is on, as reported to analytics. */
    public AppScreen getCurrentScreen() {
        return AppScreen.UNKNOWN;
    }

    /** The app's page in the store, to update it. */
    public void openStoreForUpdate() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }
}
