package com.google.android.gms.tasks;

import android.app.Activity;

/** Stand-in for Play services' pending result: one that never completes. */
public class Task<T> {
    public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener) {
        return this;
    }
}
