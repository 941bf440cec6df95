package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.activity.handlers.SplashDialogClick;
import app.quadalio.util.FeatureToggles;

import com.soltator.CoreApplication;
import com.soltator.MainApplication;

import soltator.web.app.R;

/**
 * The launcher: goes on to the main screen when a user is signed in, else to the first-run
 * showcase. A link that needs a signed-in user is dropped after the user is told.
 */
public class SplashActivity extends AppCompatActivity {

    /** The social sign-in a screen hands to the start. */
    public enum LoginType {
        FB, GOOGLE
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        FeatureToggles.getInstance().refresh(true);
        if (getIntent().getData() != null && MainApplication.getCurrentUser() == null) {
            new AlertDialog.Builder(this).setMessage(R.string.splash_link_needs_account).setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new SplashDialogClick(this)).show();
        } else {
            continueStartup();
        }
    }

    /** Goes on, with this intent's data and extras, to the main screen or the first run (to sign in with a login_type). */
    public void continueStartup() {
        boolean signIn = getIntent().hasExtra("login_type");
        Intent intent = new Intent(getIntent()).setClass(this, CoreApplication.getUserId() > 0L && !signIn ? MainActivity.class : OOTB2.class);
        intent.setAction(null);
        intent.removeCategory(Intent.CATEGORY_LAUNCHER);
        intent.putExtra("start_sign_in", signIn);
        startActivity(intent);
        finish();
    }
}
