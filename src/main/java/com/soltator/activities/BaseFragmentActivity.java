package com.soltator.activities;

import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.CoreApplication;

import org.json.JSONObject;

/** The base of the screens with a toolbar; toolbarView is the action view of its cart item, if any. */
public class BaseFragmentActivity extends AppCompatActivity {

    public View toolbarView;

    /** The app's default preferences. */
    public static SharedPreferences getAppPreferences() {
        return CoreApplication.instance.getPreferences();
    }

    /** The Facebook profile of a sign-in arrives here; screens that sign in override it. */
    public void onFacebookProfile(JSONObject object, boolean showProgress) {
    }
}
