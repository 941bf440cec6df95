/*
 * Test helper that records every EventBus event while it is registered. It polls for a condition,
 * idling the Robolectric main looper between 20 ms sleeps so that posted work runs.
 */
package app.account.flow;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/** For tests: waits for background work and the main looper; records the events posted. */
public final class Waits {
    public final List<Object> events = new ArrayList<>();

    /**
     * Subscribing to Object receives every posted event; posts can come from background threads,
     * so the list is locked.
     */
    @Subscribe
    public void onEvent(Object event) {
        synchronized (events) {
            events.add(event);
        }
    }

    public static Waits recordEvents() {
        Waits waits = new Waits();
        EventBus.getDefault().register(waits);
        return waits;
    }

    public <T> T event(Class<T> type) {
        waitFor(() -> last(type) != null);
        // Unregisters once the event is found, so each recorder serves one awaited event; call
        // recordEvents again for the next one.
        EventBus.getDefault().unregister(this);
        return last(type);
    }

    /**
     * Returns the earliest recorded event of the type, scanning in arrival order, or null if there
     * is none.
     */
    private <T> T last(Class<T> type) {
        synchronized (events) {
            for (Object event : events) {
                if (type.isInstance(event)) {
                    return type.cast(event);
                }
            }
        }
        return null;
    }

    /** Waits up to 30 s; counted in steps, since Robolectric's System.currentTimeMillis() follows the looper's clock. */
    public static void waitFor(BooleanSupplier done) {
        // 1500 steps of 20 ms give the 30 000 ms limit.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs work posted after the final check; if the condition is still false, the
        // test fails.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }
}
