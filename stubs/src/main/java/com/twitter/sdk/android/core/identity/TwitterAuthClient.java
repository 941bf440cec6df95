package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Twitter Kit's sign-in client. There is no Twitter here: no account is signed in, so
 * authorize fails, unless a test sets account; then authorize hands over that session, and postStatus posts as it.
 */
public class TwitterAuthClient {
    public static TwitterSession account;
    /** What postStatus would have sent to Twitter: each status, with its picture's name after it. */
    public static final List<String> statuses = new ArrayList<>();

    /** Posts a status (and a picture, when given) as the signed-in account: logs and keeps it, and answers with it. */
    public static synchronized String postStatus(String status, File picture) {
        if (account == null) {
            throw new TwitterException("No Twitter account is signed in");
        }
        String posted = picture != null ? status + " [" + picture.getName() + "]" : status;
        Log.i("Twitter", "@" + account.getUserName() + " posts: " + posted);
        statuses.add(posted);
        return posted;
    }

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
