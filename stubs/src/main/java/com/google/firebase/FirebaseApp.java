package com.google.firebase;

/** Stand-in for Firebase's app object: the one default app, holding nothing. */
public class FirebaseApp {
    private static final FirebaseApp INSTANCE = new FirebaseApp();

    public static FirebaseApp getInstance() {
        return INSTANCE;
    }
}
