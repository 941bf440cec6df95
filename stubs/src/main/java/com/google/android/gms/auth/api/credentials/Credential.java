package com.google.android.gms.auth.api.credentials;

import android.net.Uri;

/** Stand-in for a saved sign-in credential: the account's id (an e-mail), name, password and picture. */
public class Credential {
    private final String id;
    public final String name;
    public final String password;
    public final Uri profilePictureUri;

    public Credential(String id, String name, String password, Uri profilePictureUri) {
        this.id = id;
        this.name = name;
        this.password = password;
        this.profilePictureUri = profilePictureUri;
    }

    public String getId() {
        return id;
    }
}
