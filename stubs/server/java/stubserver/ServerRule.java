package stubserver;

import com.soltator.CoreApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;

/**
 * For tests: starts a fresh server (seed state) on a free port before each test, points the app's
 * setting "api_base_url" at it, and stops it after.
 */
public final class ServerRule extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() throws Exception {
        // Robolectric empties the main looper after each test. A message of EventBus's main-thread poster dropped so
        // leaves the poster waiting for it for good, and no event posted off the main thread reaches the main thread again.
        Field posterField = EventBus.class.getDeclaredField("mainThreadPoster");
        posterField.setAccessible(true);
        Object poster = posterField.get(EventBus.getDefault());
        Field active = poster.getClass().getDeclaredField("handlerActive");
        active.setAccessible(true);
        synchronized (poster) {
            active.setBoolean(poster, false);
        }
        // the app's process lives on between tests: an earlier test's sticky events (an explore's facets) are not this one's
        EventBus.getDefault().removeAllStickyEvents();
        server = StubServer.start(0);
        // the signal types a test loaded stay on for the app's life: each test starts with them unloaded
        market.explore.SignalTypeManager.instance = null;
        CoreApplication.instance.getPreferences().edit().putString("api_base_url", server.baseUrl).commit();
    }

    @Override
    protected void after() {
        server.stop();
    }
}
