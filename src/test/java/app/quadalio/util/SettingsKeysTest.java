/*
 * Checks that a stored user becomes the current user only once its id is in preferences, that
 * storing the same user again updates it, and that the two event counters differ for the same
 * event.
 */
package app.quadalio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.restmanager.vivinomodels.UserBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.sync.UserSyncHelper;

@RunWith(RobolectricTestRunner.class)
public class SettingsKeysTest {

    @Test
    public void theStoredUserIsTheCurrentUserOnceSignedIn() {
        UserBackend backend = new UserBackend();
        backend.id = 41L;
        backend.alias = "Anna";
        SettingsKeys.storeUser(backend);
        // Storing the user does not sign it in: with no userId preference there is no current
        // user.
        assertNull(CoreApplication.getCurrentUser());

        CoreApplication.instance.getPreferences().edit().putLong("userId", 41L).apply();
        User user = CoreApplication.getCurrentUser();
        assertEquals("Anna", user.getAlias());
        assertTrue(CoreApplication.isCurrentUser(user));

        // Storing the same id again replaces the kept alias instead of keeping the old one.
        backend.alias = "Anna B";
        SettingsKeys.storeUser(backend);
        assertEquals("Anna B", CoreApplication.getCurrentUser().getAlias());
    }

    @Test
    public void eachEventIsCountedApart() {
        // APP_LAUNCH gives an event count of 1 but 2 occurrences, so the two getters report
        // different numbers for one event.
        assertEquals(Integer.valueOf(1), UserSyncHelper.getEventCount(AnalyticsEvents.TrackingEvent.APP_LAUNCH));
        assertEquals(Integer.valueOf(2), UserSyncHelper.getOccurrences(AnalyticsEvents.TrackingEvent.APP_LAUNCH));
        assertEquals(Integer.valueOf(1), UserSyncHelper.getEventCount(AnalyticsEvents.Event.REGISTER_SCREEN_SHOW));
    }
}
