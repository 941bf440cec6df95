/*
 * Hosts a ProfileFragment built from the launching intent's extras: user id, SEO string and
 * private flag. It adds the fragment synchronously with commitNow and keeps the support action bar
 * in a field.
 */
package com.soltator.profile;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.quadalio.navigation.ProfileNavigator;

import com.soltator.fragments.ProfileFragment;

import soltator.web.app.R;

/** A user's profile on a screen of its own (ProfileNavigator opens it with the user's id). */
public class UserProfileActivity extends AppCompatActivity {

    public ActionBar actionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        actionBar = getSupportActionBar();
        // Only on first creation; after recreation the fragment manager restores the fragment, and
        // adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            // Missing extras become id 0, a null SEO string and private false.
            getSupportFragmentManager().beginTransaction().add(R.id.profile_container, ProfileFragment.newInstance(
                    getIntent().getLongExtra(ProfileNavigator.ARG_USER_ID, 0), getIntent().getStringExtra("arg_user_seo"),
                    getIntent().getBooleanExtra("ARG_USER_PRIVATE", false))).commitNow();
        }
    }
}
