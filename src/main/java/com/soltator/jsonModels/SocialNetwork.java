package com.soltator.jsonModels;

/** The social networks an account can sign in with or connect to. */
public enum SocialNetwork {
    facebook, google, twitter
}
