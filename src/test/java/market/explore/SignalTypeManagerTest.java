/*
 * Checks, against the stub server, that SignalTypeManager stays disabled while signal type 14 is
 * inactive and loads nothing while the "shop_onboarding" toggle is overridden to "0". It also
 * checks that the static listeners hear exactly once when the manager becomes enabled.
 */
package market.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.quadalio.util.FeatureToggles;

import com.soltator.marketsection.activities.Taste;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class SignalTypeManagerTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void listenersHearOnceWhenTheWineTypeSignalsBecomeActive() throws Exception {
        SignalTypeManager manager = new SignalTypeManager();
        AtomicInteger heard = new AtomicInteger();
        // The listener list is static and shared by every manager, so it is emptied here and again
        // at the end to keep other tests from changing the count.
        SignalTypeManager.listeners.clear();
        SignalTypeManager.listeners.add(heard::incrementAndGet);
        server.server.db.get("signal_types", 14).addProperty("active", false);

        manager.loadSignalTypes();
        Taste.await(() -> manager.signalTypes != null);
        assertFalse(manager.enabled);

        server.server.db.get("signal_types", 14).addProperty("active", true);
        FeatureToggles.getInstance().saveOverrides(Collections.singletonMap("shop_onboarding", "0"));
        // Reset so the assertion below can tell whether this second load stored anything.
        manager.signalTypes = null;
        manager.loadSignalTypes();
        // The sleep gives any background load time to finish, and idle() then runs whatever it
        // posted to the main thread; only after both does a null here show that the toggle stopped
        // the load.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, manager.signalTypes);

        FeatureToggles.getInstance().saveOverrides(Collections.emptyMap());
        manager.loadSignalTypes();
        Taste.await(() -> manager.enabled);
        manager.setEnabled(true);
        // setEnabled(true) comes after enabled is already true, so a second notification would
        // make this 2.
        assertEquals(1, heard.get());
        SignalTypeManager.listeners.clear();
    }
}
