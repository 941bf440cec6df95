/*
 * Robolectric tests of the signed-out start: how the splash screen routes on the stored user id,
 * the OOTB2 pages and their account buttons, and a guest account that leads to the main screen.
 * Every activity is opened through open, which records its controller, and closeAll destroys them
 * after each test. signedOut stores a user id of 0 before each test, and the splash screen treats
 * that id as signed out. showcaseOnLastPage clicks through the pages so that the later tests start
 * from the account buttons.
 */
package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.soltator.CoreApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import soltator.web.app.R;
import stubserver.ServerRule;

/** The app's first run: the launcher, the showcase and its buttons, starting as a guest. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Controllers of every activity a test opened, kept so that each one is destroyed after the
     * test and none lives on into the next.
     */
    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @After
    public void closeAll() {
        opened.forEach(ActivityController::destroy);
    }

    @Before
    public void signedOut() {
        // commit writes synchronously, so the id is stored before the first activity reads it;
        // apply could still be pending at that point.
        CoreApplication.instance.getPreferences().edit().putLong("userId", 0L).commit();
    }

    private OOTB2 showcaseOnLastPage() {
        OOTB2 showcase = open(OOTB2.class, null);
        // Four clicks move the pager from page 0 to page 4, the last page, which the test below
        // checks.
        for (int page = 0; page < 4; page++) {
            // The visible page is found by matching its "position" argument to the pager's current
            // item, because the fragment manager can also hold pages next to the current one.
            View current = showcase.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f.getArguments().getInt("position") == showcase.viewPager.getCurrentItem()).findFirst().get().getView();
            current.findViewById(R.id.showcase_button).performClick();
            // Idling the main looper runs the page change the click posted, before the next page
            // is looked up.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        return showcase;
    }

    @Test
    public void theLauncherContinuesToTheShowcaseSignedOutAndToTheMainScreenSignedIn() {
        // With id 0 the splash continues to OOTB2, and with id 1 it goes to the main screen; 0 is
        // stored again so that the link case below runs signed out.
        assertEquals(OOTB2.class.getName(), MainActivityTest.started(open(SplashActivity.class, null)));
        CoreApplication.instance.getPreferences().edit().putLong("userId", 1L).commit();
        assertEquals(MainActivity.class.getName(), MainActivityTest.started(open(SplashActivity.class, null)));
        CoreApplication.instance.getPreferences().edit().putLong("userId", 0L).commit();

        // a link needs a signed-in user: the user is told, the link is dropped, the start goes on
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.wineapp.example/wines/1"));
        SplashActivity splash = open(SplashActivity.class, link);
        // Signed out, a link starts nothing at first: a dialog is shown, and only after its
        // positive button does the splash move on to OOTB2, without the link's data on the intent.
        assertNull(MainActivityTest.started(splash));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(OOTB2.class.getName(), next.getComponent().getClassName());
        assertNull(next.getData());
    }

    @Test
    public void theShowcasePagesLeadToTheAccountButtons() {
        OOTB2 showcase = showcaseOnLastPage();
        assertEquals(4, showcase.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, showcase.bottomLayout.getVisibility());
        assertTrue(showcase.haveAccountText.isEnabled());
        // pageShown records which pages were seen; index 4 being set shows the last page was
        // really shown, not just that the bottom bar is visible.
        assertTrue(showcase.pageShown.get(4));

        View lastPage = showcase.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments().getInt("position") == 4).findFirst().get().getView();
        assertEquals(showcase.getString(R.string.showcase_title_account), ((TextView) lastPage.findViewById(R.id.showcase_title)).getText());
        // On the last page the page's own button starts account creation, while the have-account
        // text starts sign-in.
        lastPage.findViewById(R.id.showcase_button).performClick();
        assertEquals(CreateNewAccountActivity.class.getName(), MainActivityTest.started(showcase));
        showcase.haveAccountText.performClick();
        assertEquals(SignInActivity.class.getName(), MainActivityTest.started(showcase));

        // signed up (request 11): the showcase closes
        shadowOf(showcase).receiveResult(new Intent(showcase, CreateNewAccountActivity.class), Activity.RESULT_OK, null);
        assertTrue(showcase.isFinishing());
    }

    @Test
    public void tryingUsOutCreatesAGuestAndOpensTheMainScreen() {
        OOTB2 showcase = showcaseOnLastPage();
        showcase.tryUsOutText.performClick();
        // Creating the guest involves a server call, so the test waits for OOTB2 to finish before
        // checking what was started.
        Wait.until(showcase::isFinishing);

        assertEquals(MainActivity.class.getName(), MainActivityTest.started(showcase));
        long userId = CoreApplication.getUserId();
        // The guest is read back from the stub server's users table under the id the app stored,
        // so the checks cover what the server received: visibility none and the unregistered role.
        JsonObject guest = server.server.db.get("users", userId);
        assertEquals("none", guest.get("visibility").getAsString());
        assertEquals("unregistered", guest.getAsJsonArray("_roles").get(0).getAsString());
        // Read with defaults opposite to the expected values, so only a stored value passes:
        // profile_modified must be stored false, and the flag keyed by this user's id must be
        // stored true.
        assertFalse(CoreApplication.instance.getPreferences().getBoolean("profile_modified", true));
        assertTrue(CoreApplication.instance.getPreferences().getBoolean("new_user_my_wines" + userId, false));
    }
}
