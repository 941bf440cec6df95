/*
 * Routes an incoming link. A path of exactly two segments, "wines" or "users" followed by a whole
 * number, opens the vintage details or the user profile with that id. Any other link opens in
 * WebViewActivity with the full link. The activity finishes straight after starting its target.
 */
package com.soltator.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

/**
 * Opens a link to the app for a signed-in user: /wines/{id} the wine's page, /users/{id} the
 * user's profile, any other link in the app's web page screen.
 */
public class RedirectActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        // The intent must carry data. For example, /wines/123 gives the segments ["wines", "123"]
        // and VINTAGE_ID 123, while /wines/abc or /wines/123/reviews falls through to the web
        // view.
        List<String> path = data.getPathSegments();
        Intent intent = new Intent();
        if (path.size() == 2 && path.get(0).equals("wines") && parseId(path.get(1)) != null) {
            // parseId has already accepted this segment, so this Long.parseLong cannot throw.
            intent.setClassName(this, "com.soltator.activities.VintageDetailsActivity").putExtra("VINTAGE_ID", Long.parseLong(path.get(1)));
        } else if (path.size() == 2 && path.get(0).equals("users") && parseId(path.get(1)) != null) {
            intent.setClassName(this, "com.soltator.profile.UserProfileActivity").putExtra("arg_user_id", Long.parseLong(path.get(1)));
        } else {
            intent.setClass(this, WebViewActivity.class).putExtra("web_url", data.toString());
        }
        startActivity(intent);
        finish();
    }

    /**
     * Returns null instead of throwing, so the route checks can test a segment inline; a number
     * outside the long range also gives null.
     */
    private static Long parseId(String segment) {
        try {
            return Long.parseLong(segment);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
