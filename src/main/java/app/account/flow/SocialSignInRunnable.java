/*
 * Runs the Google login on whichever thread executes it, with no session refresh first and a null
 * jwt.
 */
package app.account.flow;

public final class SocialSignInRunnable implements Runnable {
    public final String userId;
    public final String token;

    public SocialSignInRunnable(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    @Override public final void run() {
        SocialLoginHelper.loginGoogleSync(userId, token, null);
    }
}
