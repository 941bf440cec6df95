/*
 * Calls LoginHelper.login with the stored email, password and prefetched flag on this thread once
 * started; all three fields are fixed at construction.
 */
package app.account.flow;

public final class LoginThread extends Thread {
    public final String email;
    public final String password;
    public final boolean prefetched;

    public LoginThread(String email, String password, boolean prefetched) {
        super();
        this.email = email;
        this.password = password;
        this.prefetched = prefetched;
    }

    @Override public void run() {
        super.run();
        LoginHelper.login(email, password, prefetched);
    }
}
