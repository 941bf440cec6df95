/*
 * Robolectric tests that take the screens the main screen starts for a result, act in them, and
 * hand their results back to it with receiveResult. Robolectric does not pass these results
 * between activities itself, so the tests deliver them by hand. The first two tests add a wine to
 * a cart, either from a quantity picker on the main screen or from a market card's vintage page,
 * and expect a band of the shop's other wines. The last adds a rated wine through the camera and
 * expects an event naming the affected adventure. Lifecycle calls are made by hand so each screen
 * is stopped or restarted in Android's order.
 */
package com.soltator.activities;

import static app.account.flow.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import app.account.flow.Waits;
import app.database.DatabaseHelper;
import app.quadalio.bands.BandType;
import app.quadalio.adventures.events.challenges.AdventuresAffectedEvent;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Volume;
import com.soltator.marketsection.MerchandizingFragment;
import com.soltator.fragments.QuantityPickerBottomSheetDialogFragment;
import com.soltator.marketsection.activities.ShoppingCartActivityTest;
import com.soltator.marketsection.activities.UpsellingActivity;
import com.soltator.wine_adventure.activities.AdventureScreensTest;
import com.soltator.workers.QueuedWork;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import soltator.web.app.R;
import standin.CameraStandIn;
import stubserver.ServerRule;

/** The screens the main screen opens to add a wine to a cart (1008) or to My wines (3001) answer it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenResultsTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void signIn() throws Exception {
        // Uses the shopping cart tests' sign-in, then marks the profile as not modified and sets
        // the next update an hour ahead, in seconds.
        new ShoppingCartActivityTest().signIn();
        CoreApplication.instance.getPreferences().edit().putBoolean("profile_modified", false)
                .putLong("next_update_time_1", System.currentTimeMillis() / 1000 + 3600).commit();
    }

    @Test
    public void aWineAddedToACartFromTheMainScreenShowsTheShopsOtherWines() throws Exception {
        // A zip code and a bottle volume with id 1 are stored before the screen starts.
        CoreApplication.instance.getPreferences().edit().putString("pref_key_zip", "94110").commit();
        Volume bottle = new Volume();
        bottle.setId(1L);
        bottle.setName("Bottle (0.75 l)");
        DatabaseHelper.getVolumeDao().insertOrReplace(bottle);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MerchandizingFragment market = (MerchandizingFragment) main.pagerAdapter.getRegisteredFragment(0);
        waitFor(() -> market.marketAdapter.getItemCount() > 0);
        QuantityPickerBottomSheetDialogFragment picker = QuantityPickerBottomSheetDialogFragment.newInstanceWithSource(null, 1, 1, null, "Market");
        picker.show(main.getSupportFragmentManager(), "picker");
        // The add button is clicked only once the plus button exists and is enabled, which shows
        // that the picker has finished loading.
        waitFor(() -> picker.plusButton != null && picker.plusButton.isEnabled());
        picker.getDialog().findViewById(R.id.add_to_cart).performClick();

        // Adding to the cart starts the upsell screen for a result with request code 1008; its
        // result code and intent are passed straight back to the main screen.
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult upsell = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1008, upsell.requestCode);
        UpsellingActivity upselling = Robolectric.buildActivity(UpsellingActivity.class, upsell.intent).setup().get();
        shadowOf(main).receiveResult(upsell.intent, shadowOf(upselling).getResultCode(), shadowOf(upselling).getResultIntent());
        waitFor(() -> market.marketAdapter.rows.stream().anyMatch(r -> r.type == BandType.ADD_MORE_FROM_MERCHANT));
    }

    @Test
    public void aWineAddedToACartOnThePageOfAMarketCardShowsTheShopsOtherWines() throws Exception {
        CoreApplication.instance.getPreferences().edit().putString("pref_key_zip", "94110").commit();
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        MerchandizingFragment market = (MerchandizingFragment) main.pagerAdapter.getRegisteredFragment(0);
        waitFor(() -> market.marketAdapter.getItemCount() > 0);
        ViewGroup cards = WineJoinsTest.laidOut(market.recyclerView, 0).findViewById(R.id.band_cards);
        for (int i = 0; i < cards.getChildCount(); i++) { // the card of Hillside Cabernet Sauvignon 2018, sold in the app
            // cardVintages maps a card's text to its vintage id, and the card whose text maps to
            // vintage 1 is clicked.
            if (market.marketAdapter.cardVintages.get(((TextView) cards.getChildAt(i)).getText().toString()) == 1L) {
                cards.getChildAt(i).performClick();
            }
        }
        // The card starts the vintage page for a result with the same request code, 1008, that the
        // main screen answers with the merchant band.
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1008, opened.requestCode);
        mainScreen.pause().stop(); // the main screen stays stopped below the page and the upsell
        ActivityController<VintageDetailsActivity> pageScreen = Robolectric.buildActivity(VintageDetailsActivity.class, opened.intent).setup();
        VintageDetailsActivity page = pageScreen.get();
        waitFor(() -> page.mergedAdapter.getItemCount() > 0);
        // The add button in the buy dialog that BuyFromVintagePageTest.buy returns adds the wine
        // to a cart, and the page then starts the upsell for a result.
        BuyFromVintagePageTest.buy(page).getDialog().findViewById(R.id.add_to_cart).performClick();

        waitFor(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult upsell = shadowOf(page).getNextStartedActivityForResult();
        // Android's order is followed: the page stops under the upsell, restarts before it takes
        // the upsell's result, resumes, and pauses as the user goes back; after that the main
        // screen restarts, takes the page's result for the card's intent, and resumes.
        pageScreen.pause().stop();
        UpsellingActivity upselling = Robolectric.buildActivity(UpsellingActivity.class, upsell.intent).setup().get();
        pageScreen.restart();
        shadowOf(page).receiveResult(upsell.intent, shadowOf(upselling).getResultCode(), shadowOf(upselling).getResultIntent());
        pageScreen.resume().pause(); // back from the page
        mainScreen.restart();
        shadowOf(main).receiveResult(opened.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        mainScreen.resume();
        pageScreen.stop().destroy();
        MerchandizingFragment shown = (MerchandizingFragment) main.pagerAdapter.getRegisteredFragment(0); // the tab as shown after the resume
        waitFor(() -> shown.marketAdapter.rows.stream().anyMatch(r -> r.type == BandType.ADD_MORE_FROM_MERCHANT));
    }

    @Test
    public void aRatedWineAddedByTheCameraOfTheMainScreenCompletesAChallenge() throws Exception {
        // User 1 has adventure 1 started, with no challenges completed yet.
        server.server.db.put("user_adventures", JsonParser.parseString(
                "{\"user_id\":1,\"adventure_id\":1,\"progress\":{\"status\":\"STARTED\",\"completedChallenges\":[]}}").getAsJsonObject());
        AdventureScreensTest.sync();
        // The LABEL scan mode makes the main screen start the camera for a result with request
        // code 3001 during setup.
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("scan_mode", "LABEL")).setup();
        MainActivity main = mainScreen.get();
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(3001, camera.requestCode);
        mainScreen.pause().stop(); // below the camera
        CameraStandIn.photo = ScanTestSupport.photo("Hillside Cabernet Sauvignon");
        CaptureCameraActivity capture = Robolectric.buildActivity(CaptureCameraActivity.class, camera.intent).setup().get();
        capture.findViewById(R.id.shutter).performClick();
        // drainJobs runs the queued work, so the wine the shot produced is stored before its local
        // id is read from the capture's result.
        QueuedWork.drainJobs();
        UserVintage wine = DatabaseHelper.getUserVintageDao().load(shadowOf(capture).getResultIntent().getLongExtra("LOCAL_USER_VINTAGE_ID", 0));
        // the label is Hillside Cabernet Sauvignon 2018 (Napa Valley), which the user rated 4 stars
        new app.labelscan.ui.VintageSyncTask(1, null).run();
        // The stored wine is tied to vintage 1 and to a 4-star review; the review's local id is
        // read only after the insert.
        wine.vintage_id = 1L;
        Review review = new Review();
        review.setRating(4f);
        DatabaseHelper.getReviewDao().insert(review);
        wine.review_id = review.local_id;
        DatabaseHelper.getUserVintageDao().update(wine);

        // Events are recorded from this point on, so the checked event is one raised after the
        // camera result reaches the main screen; its first affected adventure must have id 1.
        Waits events = Waits.recordEvents();
        mainScreen.restart();
        shadowOf(main).receiveResult(camera.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        mainScreen.resume();
        assertEquals(1L, events.event(AdventuresAffectedEvent.class).affectedAdventures.get(0).second.id);
    }
}
