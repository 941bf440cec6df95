package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Stand-in for Twitter Kit's sign-in client. There is no Twitter here: no account is signed in, so
 * authorize fails, unless a test sets account; then authorize hands over that session.
 */
public class TwitterAuthClient {
    public static TwitterSession account;

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        if (account != null) {
            callback.success(new Result<>(account));
        } else {
            callback.failure(new TwitterException("No Twitter account is signed in"));
        }
    }

    /** The sign-in answers synchronously: no activity result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
