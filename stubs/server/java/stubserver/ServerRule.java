package stubserver;

import com.soltator.CoreApplication;

import org.junit.rules.ExternalResource;

import java.io.IOException;

/**
 * For tests: starts a fresh server (seed state) on a free port before each test, points the app's
 * setting "api_base_url" at it, and stops it after.
 */
public final class ServerRule extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() throws IOException {
        server = StubServer.start(0);
        CoreApplication.instance.getPreferences().edit().putString("api_base_url", server.baseUrl).commit();
    }

    @Override
    protected void after() {
        server.stop();
    }
}
