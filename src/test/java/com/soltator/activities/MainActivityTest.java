/*
 * Robolectric tests of MainActivity, each run against the stub server with user 1 signed in. Tests
 * seed the server's tables with JSON rows built by row, start the screen, and check what it opened
 * or queued. start fully sets the screen up and idles the main looper, while created runs only
 * onCreate, for intents the screen acts on there. Both record their controllers, so close destroys
 * whatever a test left open. started returns the class name of the next started activity, or null,
 * and the first-run tests call it too.
 */
package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.work.WorkManager;

import app.account.auth.AuthApi;
import app.quadalio.bands.BandType;
import app.quadalio.cart.CartManager;
import app.quadalio.explorer.events.OpenExploreEvent;
import app.quadalio.market.adapter.MarketBandsAdapter;
import app.quadalio.market.events.LoadMoreEvent;
import app.quadalio.events.ui.UserStateUpdatedEvent;

import com.google.gson.JsonObject;
import com.soltator.CoreApplication;
import com.soltator.marketsection.MerchandizingFragment;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.settings.SettingsActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import soltator.web.app.R;
import stubserver.ServerRule;

/** The main screen: start-up work, links and extras, tabs, prompts, the market, results and the update prompt. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();
    /**
     * The controller from the latest start; stop destroys it so that a test can start the screen a
     * second time.
     */
    private ActivityController<MainActivity> controller;
    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    @Before
    public void signIn() throws Exception {
        AuthApi.loginWithPassword("anna@users.example", "anna-secret");
        // Written with commit so the screen reads these values as soon as it starts; an
        // ask_again_at of 0 is already in the past, and the next update time is in seconds, as the
        // division by 1000 shows.
        CoreApplication.instance.getPreferences().edit().putLong("userId", 1L).putString("pref_key_country", "us")
                .putBoolean("profile_modified", false).putLong("ask_again_at", 0L)
                // the user's wines were downloaded lately: the profile tab loads no more in the background
                .putLong("next_update_time_1", System.currentTimeMillis() / 1000 + 3600).commit();
    }

    @After
    public void close() {
        opened.forEach(ActivityController::destroy);
    }

    private MainActivity start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        opened.add(controller);
        // setup runs through resume, but work the screen posts to the main looper runs only once
        // the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private MainActivity created(Intent intent) {
        // Only create runs, so the screen never reaches start or resume; this suits intents that
        // make the screen finish or move on during onCreate.
        ActivityController<MainActivity> created = Robolectric.buildActivity(MainActivity.class, intent).create();
        opened.add(created);
        return created.get();
    }

    private void stop() {
        controller.destroy();
        // Removed from opened so that close does not destroy the controller a second time.
        opened.remove(controller);
    }

    private static JsonObject row(String json) {
        return com.google.gson.JsonParser.parseString(json).getAsJsonObject();
    }

    private static boolean queued(String name) throws Exception {
        // Unique work counts as queued when WorkManager has any work info under the name; get
        // blocks until that lookup is done.
        return !WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork(name).get().isEmpty();
    }

    static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity also takes the intent off the queue, so a second call returns the
        // activity started after it, or null.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void startingQueuesTheStartUpWorkShowsTheTabsAndTheAnnouncementOnce() throws Exception {
        server.server.db.put("announcements", row("{\"title\":\"New shop\",\"text\":\"Wines from Bay Cellars\",\"url\":\"https://shop.example/bay\"}"));
        MainActivity main = start(new Intent());

        // Start-up queues three workers by unique name; there are four tabs, and tab 0 holds the
        // market fragment.
        assertTrue(queued("LoadUserNotificationsWorker") && queued("LoadWineCriticsWorker") && queued("LoadCompetitionsWorker"));
        assertEquals(4, main.tabLayout.getTabCount());
        assertTrue(main.pagerAdapter.getRegisteredFragment(0) instanceof MerchandizingFragment);
        // The announcement opens after a server call, so the test waits for a started activity
        // rather than reading it at once.
        Wait.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent shown = shadowOf(main).getNextStartedActivity();
        assertEquals(AnnouncementActivity.class.getName(), shown.getComponent().getClassName());

        AnnouncementActivity announcement = Robolectric.buildActivity(AnnouncementActivity.class, shown).setup().get();
        assertEquals("New shop", ((TextView) announcement.findViewById(R.id.announcement_title)).getText().toString());
        announcement.findViewById(R.id.announcement_link).performClick();
        Intent web = shadowOf(announcement).getNextStartedActivity();
        // The link button starts a web screen, passing the announcement's URL in the web_url
        // extra.
        assertEquals("https://shop.example/bay", web.getStringExtra("web_url"));
        announcement.findViewById(R.id.announcement_close).performClick();
        assertTrue(announcement.isFinishing());

        // shown once: the next start gets none
        stop();
        MainActivity again = start(new Intent());
        // Twenty rounds of idling, with 20 ms sleeps in between, give the second start about 400
        // ms to show the announcement; the check only means something after that time.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(null, started(again));
    }

    @Test
    public void launchExtrasAndLinksPickATabOrOpenTheirScreen() {
        // a link for a signed-in user whose profile is not stored yet goes through the launcher
        MainActivity linked = created(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.wineapp.example/wines/1")));
        assertEquals(SplashActivity.class.getName(), started(linked));

        // The extra value 4 lands on page 3, the last of the four pages 0 to 3.
        assertEquals(3, start(new Intent().putExtra("show_tab", 4)).viewPager.getCurrentItem());
        stop();
        // The screen is destroyed between starts, so each check sees only the intent started for
        // its own extra.
        assertEquals(MyWineListActivity.class.getName(), started(start(new Intent().putExtra("show_my_wines", true))));
        stop();
        assertEquals(SettingsActivity.class.getName(), started(start(new Intent().putExtra("show_settings", true))));
        stop();

        // finished in onCreate, the screen goes no further (as on Android)
        MainActivity main = created(new Intent().putExtra("logout", true));
        // A logout extra starts OOTB2 with start_sign_in set, and the main screen finishes.
        Intent signIn = shadowOf(main).getNextStartedActivity();
        assertEquals(OOTB2.class.getName(), signIn.getComponent().getClassName());
        assertTrue(signIn.getBooleanExtra("start_sign_in", false) && main.isFinishing());

    }

    @Test
    public void tabsSwitchTheirTitleAndTheFriendsTabOffersAddingFriends() {
        MainActivity main = start(new Intent());
        // The friends tab sets the action bar title and shows the add-friends button, which starts
        // RegisterActivity.
        main.tabLayout.getTabAt(2).select();
        assertEquals(2, main.viewPager.getCurrentItem());
        assertEquals(main.getString(R.string.friends), main.getSupportActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, main.fabAddFriends.getVisibility());
        main.fabAddFriends.performClick();
        assertEquals(RegisterActivity.class.getName(), started(main));

        // Events posted to the default EventBus reach the screen at once: opening explore moves to
        // page 1 with the search title, and a load-more event with false turns the pager's paging
        // off.
        EventBus.getDefault().post(new OpenExploreEvent());
        assertEquals(1, main.viewPager.getCurrentItem());
        assertEquals(main.getString(R.string.search), main.getSupportActionBar().getTitle().toString());
        EventBus.getDefault().post(new LoadMoreEvent(false));
        assertFalse(main.viewPager.pagingEnabled);
    }

    @Test
    public void theFriendsTabAsksTheNetPromoterScoreAndAPromoterIsAskedToRateTheApp() {
        MainActivity main = start(new Intent());
        main.tabLayout.getTabAt(2).select();
        // The net promoter dialog is added by tag after the tab change, so the test waits for the
        // tag; child 10 of the scores group is the button for score 10, as the stored score below
        // shows.
        Wait.until(() -> main.getSupportFragmentManager().findFragmentByTag("NetPromoterDialog") != null);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("NetPromoterDialog");
        android.view.ViewGroup scores = dialog.getView().findViewById(R.id.net_promoter_scores);
        ((Button) scores.getChildAt(10)).performClick();

        // The store page is started from the application context, so the application's shadow is
        // read rather than the activity's.
        Wait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
        assertEquals(10, CoreApplication.instance.getPreferences().getInt("pref_net_promoter_score", -1));
    }

    @Test
    public void anAnsweredPromptIsAskedAgainLater() {
        // The server already holds a score from user 1 and a rating prompt from just now; after
        // the tab change the screen clears promptPending, moves ask_again_at into the future and
        // shows no dialog.
        server.server.db.put("net_promoter_scores", row("{\"user_id\":1,\"score\":\"6\"}"));
        server.server.db.put("rating_prompts", row("{\"user_id\":1,\"at\":\"" + java.time.Instant.now() + "\"}"));
        MainActivity main = start(new Intent());
        main.tabLayout.getTabAt(3).select();
        Wait.until(() -> !main.promptPending);
        assertTrue(CoreApplication.instance.getPreferences().getLong("ask_again_at", 0L) > System.currentTimeMillis());
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("NetPromoterDialog"));
    }

    @Test
    public void aMarketChangeReloadsTheTabsAndAWineAddedToACartShowsTheShopsOtherWines() throws Exception {
        MainActivity main = start(new Intent());
        MerchandizingFragment market = (MerchandizingFragment) main.pagerAdapter.getRegisteredFragment(0);
        Wait.until(() -> market.marketAdapter.getItemCount() > 0);

        CartManager.carts.clear(); // carts other tests left in the shared store
        CartBackend cart = new CartBackend();
        cart.id = 77;
        cart.merchant_id = 1;
        cart.shipping_country = "us";
        CartManager.saveCart(cart);
        // The cart for merchant 1 is saved first, so that when the result for request 1008 names
        // that merchant, the market adds a band of the merchant's other wines.
        main.onActivityResult(1008, Activity.RESULT_OK, new Intent().putExtra("ARG_WINE_ADDED_CART_MERCHANT", 1L));
        Wait.until(() -> market.marketAdapter.rows.stream().anyMatch(r -> r.type == BandType.ADD_MORE_FROM_MERCHANT));
        // The cart is removed so that it does not stay in the shared store for other tests.
        CartManager.removeCart(77);

        // Changing the stored country sets locationChanged at once, with no other call; the Market
        // state event then queues the price download, and once the looper is idled a new market
        // fragment has replaced the old one and the flag is cleared.
        CoreApplication.instance.getPreferences().edit().putString("pref_key_country", "dk").commit();
        assertTrue(main.locationChanged);
        EventBus.getDefault().post(new UserStateUpdatedEvent("Market"));
        assertTrue(queued("DownloadPriceAvailabilityWorker"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.pagerAdapter.getRegisteredFragment(0) != market);
        assertFalse(main.locationChanged);
    }

    @Test
    public void theServersUpdateInstructionShowsTheUpdateDialog() {
        // A server instruction to update shows updateDialog with the server's message, and its
        // positive button opens the store page for this package.
        server.server.db.put("instructions", row("{\"action\":\"update\",\"message\":\"A new version is out\"}"));
        MainActivity main = start(new Intent());
        Wait.until(() -> main.updateDialog.isShowing());
        assertEquals("A new version is out", ((TextView) main.updateDialog.findViewById(android.R.id.message)).getText().toString());
        main.updateDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void aColdStartOpensTheRunningPromotionAndTheTakeoverWhoseButtonShowsItsBand() {
        server.server.db.put("promos", row("{\"country_code\":\"us\",\"html\":\"<p>Spring</p>\",\"offer\":{\"title\":\"Spring offer\"},"
                + "\"soltator_checkout\":{\"price_id\":501,\"vintage_id\":1}}"));
        server.server.db.put("takeovers", row("{\"country_code\":\"us\",\"banner\":{\"title\":\"Red week\",\"link\":\"red-week\"},"
                + "\"band\":{\"type\":\"COMPUTATIONAL_TOP_LISTS\"}}"));
        // The takeover feature is turned on by override; with a promo and a takeover both for
        // country us, a cold start opens the takeover first.
        app.quadalio.util.FeatureToggles.getInstance().saveOverrides(java.util.Collections.singletonMap("takeover", "1"));
        MainActivity main = start(new Intent());
        Wait.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent takeover = shadowOf(main).getNextStartedActivity();
        assertEquals(TakeoverActivity.class.getName(), takeover.getComponent().getClassName());
        // Two seconds of looper time pass before the promotion landing screen is started.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Wait.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(PromosLandingActivity.class.getName(), started(main));

        TakeoverActivity screen = Robolectric.buildActivity(TakeoverActivity.class, takeover).setup().get();
        screen.findViewById(R.id.takeover_button).performClick();
        // The takeover button's intent is handed back through onNewIntent, as when the main screen
        // comes to the front again; the market then shows one row, for the takeover's band type
        // only.
        main.onNewIntent(shadowOf(screen).getNextStartedActivity());
        MerchandizingFragment market = (MerchandizingFragment) main.pagerAdapter.getRegisteredFragment(0);
        Wait.until(() -> market.marketAdapter.getItemCount() > 0);
        assertEquals(BandType.COMPUTATIONAL_TOP_LISTS, market.marketAdapter.only);
        assertEquals(1, market.marketAdapter.getItemCount());
    }
}
