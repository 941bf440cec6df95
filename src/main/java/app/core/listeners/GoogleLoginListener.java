package app.core.listeners;

import app.login.SocialLoginCallback;

/** A screen's side of the Google sign-in. */
public interface GoogleLoginListener extends SocialLoginCallback {
}
