package com.soltator.activities;

import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.CoreApplication;

/** The base of the screens with a toolbar; toolbarView is the action view of its cart item, if any. */
public class BaseFragmentActivity extends AppCompatActivity {

    public View toolbarView;

    /** The app's default preferences. */
    public static SharedPreferences getAppPreferences() {
        return CoreApplication.instance.getPreferences();
    }
}
