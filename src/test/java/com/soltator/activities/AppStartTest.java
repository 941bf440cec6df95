/*
 * Robolectric tests of how the app starts for a signed-in user. Before each test, preferences and
 * a local user row are seeded. Every activity opened through open is kept so close can destroy it,
 * and the FeatureToggles singleton is cleared by reflection to act like a fresh process. One test
 * fetches toggles from the server during the splash screen and checks that a newly built instance
 * still sees them. The others follow web links from the launcher through the main screen and the
 * redirect screen to the page each link resolves to.
 */
package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.account.auth.AuthApi;
import app.database.DatabaseHelper;
import app.quadalio.util.FeatureKey;
import app.quadalio.util.FeatureToggles;

import com.google.gson.JsonParser;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.User;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.ServerRule;

/** The app's start for a signed-in user: the server's toggles at a cold start, and links from outside the app. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Rule
    public final ServerRule server = new ServerRule();
    /**
     * Controllers of every activity opened through open; close destroys them all.
     */
    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    @Before
    public void signIn() throws Exception {
        AuthApi.loginWithPassword("anna@users.example", "anna-secret");
        // Stores user id 1 and country us, which matches the takeover row's country_code. It also
        // sets next_update_time_1 to the current time in seconds plus 3600, one hour ahead.
        CoreApplication.instance.getPreferences().edit().putLong("userId", 1L).putString("pref_key_country", "us")
                .putBoolean("profile_modified", false).putLong("next_update_time_1", System.currentTimeMillis() / 1000 + 3600).commit();
        User user = new User();
        user.id = 1L;
        // A local user row with the same id 1 as the stored preference.
        DatabaseHelper.getUserDao().insertOrReplace(user);
    }

    @After
    public void close() throws Exception {
        // Each opened activity is destroyed and the toggles reset, so nothing from one test
        // carries into the next.
        opened.forEach(ActivityController::destroy);
        newRun();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup drives the activity through creation to resumed and visible. The controller is
        // recorded so close can destroy it later.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** A new run of the app: nothing of the last one stays in memory. */
    private static void newRun() throws Exception {
        // Sets the private static instance field to null, so the next getInstance builds a new
        // object as at a cold start.
        Field instance = FeatureToggles.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void aColdStartWithTheServersTakeoverToggleOnOpensTheTakeover() throws Exception {
        // The toggle row with value 1 and a takeover for country us are put on the server before
        // the singleton is cleared.
        server.server.db.put("feature_toggles", JsonParser.parseString("{\"id\":9,\"key\":\"takeover\",\"value\":1}").getAsJsonObject());
        server.server.db.put("takeovers", JsonParser.parseString("{\"id\":1,\"country_code\":\"us\",\"banner\":{\"title\":\"Red week\",\"link\":\"red-week\"},"
                + "\"band\":{\"type\":\"COMPUTATIONAL_TOP_LISTS\"}}").getAsJsonObject());
        newRun();
        // The splash screen fetches the toggles and starts the main screen, and that started
        // intent is reused below.
        Intent main = shadowOf(open(SplashActivity.class, null)).getNextStartedActivity();
        // The fetch is asynchronous, so the test waits until the JSON stored under feature_toggles
        // in preferences mentions takeover.
        Wait.until(() -> CoreApplication.instance.getPreferences().getString("feature_toggles", "").contains("takeover"));

        // Clearing the singleton again means the value 1 has to be read by a new instance, not
        // taken from the one the splash screen filled.
        newRun();
        assertEquals(1L, FeatureToggles.getInstance().getLong(FeatureKey.takeover));
        MainActivity screen = open(MainActivity.class, main);
        // The main screen starts the takeover asynchronously, so the test waits for a started
        // intent before checking its class.
        Wait.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(TakeoverActivity.class.getName(), MainActivityTest.started(screen));
    }

    @Test
    public void aWebLinkReachesTheLauncherWhichRoutesItAndARunningMainScreenReadsANewLink() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.wineapp.example/wines/1")).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving the browsable VIEW intent through the package manager checks that the manifest
        // sends such links to SplashActivity.
        assertEquals(SplashActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Intent main = shadowOf(open(SplashActivity.class, link)).getNextStartedActivity();
        MainActivity screen = open(MainActivity.class, main);
        // The main screen passes the link on to RedirectActivity, which turns /wines/1 into the
        // vintage page with VINTAGE_ID 1.
        Intent redirect = shadowOf(screen).getNextStartedActivity();
        assertEquals(RedirectActivity.class.getName(), redirect.getComponent().getClassName());
        Intent page = shadowOf(open(RedirectActivity.class, redirect)).getNextStartedActivity();
        assertEquals(VintageDetailsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(1L, page.getLongExtra("VINTAGE_ID", 0));

        // With page 2 selected, a market offers link arriving through onNewIntent switches the
        // pager to page 0.
        screen.viewPager.setCurrentItem(2);
        screen.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.wineapp.example/market/offers")));
        assertEquals(0, screen.viewPager.getCurrentItem());
        // A news link arriving the same way starts an activity whose web_url extra is the full
        // URL.
        screen.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.wineapp.example/wine-news/harvest")));
        Intent news = shadowOf(screen).getNextStartedActivity();
        assertEquals("https://www.wineapp.example/wine-news/harvest", news.getStringExtra("web_url"));
    }

    @Test
    public void aLinkToAWineByNameOpensTheWebPage() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.wineapp.example/wines/chateau-anna"));
        // A wines path whose last segment is not a number opens WebViewActivity with the URL
        // unchanged, unlike /wines/1 above, which opens the vintage page.
        Intent page = shadowOf(open(RedirectActivity.class, link)).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.wineapp.example/wines/chateau-anna", page.getStringExtra("web_url"));
    }
}
