package com.google.android.gms.auth.api.credentials;

import android.content.Context;

/** Stand-in for Google's credentials API: its client. */
public class Credentials {
    public static CredentialsClient getClient(Context context) {
        return new CredentialsClient(context);
    }
}
