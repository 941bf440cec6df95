package com.soltator.restmanager.jsonModels;

/** The tokens of a session. */
public class OAuth {
    public String access_token;
    public String refresh_token;
    /** When the access token expires, in seconds since 1970. */
    public long expires;

    public String getAccessToken() {
        return access_token;
    }

    public String getRefreshToken() {
        return refresh_token;
    }

    public long getExpires() {
        return expires;
    }
}
