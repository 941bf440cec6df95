/*
 * Records a Google sign-in as an analytics event, noting whether a token came and its source.
 */
package app.quadalio.util;

import com.soltator.CoreApplication;

/** Tracks a Google sign-in attempt. */
public class SocialLoginTracker {

    public void track(String userId, String token, String source) {
        CoreApplication.instance.trackEvent("Social login", "Network", "google", "Has token", token != null, "Source", source);
    }
}
