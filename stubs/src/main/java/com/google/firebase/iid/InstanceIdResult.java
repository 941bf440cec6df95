package com.google.firebase.iid;

/** Stand-in for Firebase's push id and token. */
public interface InstanceIdResult {
    String getId();

    String getToken();
}
