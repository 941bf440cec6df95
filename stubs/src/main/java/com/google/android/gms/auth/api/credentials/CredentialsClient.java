package com.google.android.gms.auth.api.credentials;

import android.content.Context;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the credentials client (Smart Lock). There is no Google account on this device to
 * save credentials to, so save refuses them unless a test sets available; saved keeps those taken.
 */
public class CredentialsClient extends GoogleApi {
    public static boolean available;
    public static final List<Credential> saved = new ArrayList<>();

    public CredentialsClient(Context context) {
        super(context, new Auth.AuthCredentialsOptions(null));
    }

    public boolean save(Credential credential) {
        if (available) {
            saved.add(credential);
        }
        return available;
    }
}
