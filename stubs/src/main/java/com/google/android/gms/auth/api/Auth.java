package com.google.android.gms.auth.api;

/** Stand-in for Google's Auth API: the options of its credentials client. */
public class Auth {
    public static class AuthCredentialsOptions {
        /** The log session id the hint picker is opened with. */
        public final String c;

        public AuthCredentialsOptions(String logSessionId) {
            this.c = logSessionId;
        }
    }
}
