package app.account.auth;

import java.util.HashMap;
import java.util.Map;

/*
 * Shared header map; holds the Authorization header set after login.
 */
public abstract class AuthHeaders {
    /**
     * Static and shared across the process. Each successful AuthApi call overwrites its
     * Authorization entry.
     */
    public static final Map<String, String> HEADERS = new HashMap<String, String>();
}
