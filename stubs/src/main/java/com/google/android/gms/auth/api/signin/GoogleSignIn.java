package com.google.android.gms.auth.api.signin;

import android.content.Context;

/**
 * Stand-in for Google sign-in. No Google account is signed in on this device: the signed-in
 * account is null unless a test sets one.
 */
public class GoogleSignIn {
    public static GoogleSignInAccount signedInAccount;

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedInAccount;
    }
}
