package com.stripe.android;

/** Stand-in for Stripe's answer callback. */
public interface ApiResultCallback<T> {
    void onSuccess(T result);

    void onError(Exception e);
}
