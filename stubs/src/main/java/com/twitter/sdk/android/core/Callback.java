package com.twitter.sdk.android.core;

/** Stand-in for Twitter Kit's sign-in callback: told of the signed-in session or of the failure. */
public abstract class Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
