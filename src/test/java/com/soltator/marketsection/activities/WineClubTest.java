/*
 * Robolectric tests of the wine club screens against the stub server, reusing the signIn,
 * idleUntil and opened helpers of WineClubSignupTest. The first test checks the main page's join,
 * its closing for a club the market lacks, and its redirect of a member. The second test follows
 * the presentation's next and join, with join's result fed back to the main page. The third test
 * checks that the profile's club band opens the main page, or the subscription once the user is a
 * member. The last two tests read the subscription management list through row and text. row lays
 * the list out so its holders exist; the tests check the box contents, change the maximum price
 * and cancel.
 */
package com.soltator.marketsection.activities;

import static com.soltator.checkout.activities.WineClubSignupTest.idleUntil;
import static com.soltator.checkout.activities.WineClubSignupTest.opened;
import static com.soltator.checkout.activities.WineClubSignupTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soltator.checkout.activities.WineClubOrderSummaryActivity;
import com.soltator.jsonModels.SubscriptionStatus;
import com.soltator.marketsection.R;
import com.soltator.marketsection.fragments.WineClubMaximumPricePickerBottomSheetDialogFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.AnalyticsRecorder;
import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class WineClubTest {
    @Rule public final ServerRule server = new ServerRule();

    /**
     * Starts any activity with only the club id extra and runs it through setup; the tests call it
     * again for fresh instances.
     */
    static <T extends Activity> T start(Class<T> type, long clubId) {
        return Robolectric.buildActivity(type, new Intent().putExtra("wine club id", clubId)).setup().get();
    }

    @Test
    public void theMainPageJoinsClosesForAClubTheMarketLacksAndSendsMembersToTheirSubscription() throws Exception {
        // The first user signs in with market "us", which decides which clubs the main page
        // accepts.
        signIn("anna@users.example", "anna-secret", "us");
        WineClubMainActivity page = start(WineClubMainActivity.class, 1);
        page.joinButton.performClick();
        Intent join = shadowOf(page).getNextStartedActivity();
        assertEquals(WineClubOrderSummaryActivity.class.getName(), join.getComponent().getClassName());
        assertEquals(1L, join.getLongExtra("wine club id", 0));
        // Joining starts the order summary for the same club and closes the main page.
        assertTrue(page.isFinishing());

        WineClubMainActivity missing = start(WineClubMainActivity.class, 2);
        // The page closes only after a server answer, so the test idles until it is finishing and
        // then reads the toast.
        idleUntil(missing::isFinishing);
        assertEquals("This wine club is not available in your market", ShadowToast.getTextOfLatestToast());

        // A second user in market "dk" is a member of club 2, so the same club id now leads to
        // subscription management.
        signIn("ben@users.example", "ben-secret", "dk");
        WineClubMainActivity member = start(WineClubMainActivity.class, 2);
        assertEquals(WineClubSubscriptionManagementActivity.class.getName(), opened(member).getComponent().getClassName());
        assertTrue(member.isFinishing());
    }

    @Test
    public void thePresentationMovesOnAndItsJoinJoinsOnTheMainPage() throws Exception {
        signIn("anna@users.example", "anna-secret", "us");
        WineClubMainActivity page = start(WineClubMainActivity.class, 1);
        page.findViewById(R.id.how_it_works).performClick();
        // This intent is used twice: to build the presentation, and later as the request in
        // receiveResult.
        Intent how = shadowOf(page).getNextStartedActivity();
        WineClubPresentationActivity presentation = Robolectric.buildActivity(WineClubPresentationActivity.class, how).setup().get();
        presentation.findViewById(R.id.next).performClick();
        String next = AnalyticsRecorder.get().events.get(AnalyticsRecorder.get().events.size() - 1);
        // The event string is passed as the failure message, so a failing check prints the event
        // that was actually recorded.
        assertTrue(next, next.contains("Uniquely yours") && next.contains("Next USP"));
        presentation.findViewById(R.id.join).performClick();
        // Idles a second of main-looper time so delayed UI work runs before the action button is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, presentation.actionButton.getVisibility());
        assertEquals(Activity.RESULT_OK, shadowOf(presentation).getResultCode());
        assertTrue(presentation.isFinishing());
        // Returning RESULT_OK to the main page has the same effect as its own join: it opens the
        // order summary.
        shadowOf(page).receiveResult(how, Activity.RESULT_OK, null);
        assertEquals(WineClubOrderSummaryActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOwnProfilesClubBandOpensTheClubsMainPageOrAMembersSubscription() throws Exception {
        signIn("anna@users.example", "anna-secret", "us");
        // Signs in the worker layer with user id 1 as well; the profile is opened for that id.
        com.soltator.workers.QueuedWork.signIn("anna@users.example", "anna-secret", 1);
        // Sets up the image library's content provider before the profile screen is created.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        org.robolectric.android.controller.ActivityController<com.soltator.profile.UserProfileActivity> controller = Robolectric.buildActivity(
                com.soltator.profile.UserProfileActivity.class, new Intent().putExtra("arg_user_id", 1L)).setup();
        com.soltator.profile.UserProfileActivity host = controller.get();
        com.soltator.fragments.ProfileFragment profile = (com.soltator.fragments.ProfileFragment)
                host.getSupportFragmentManager().findFragmentById(soltator.web.app.R.id.profile_container);
        // The band depends on wineClub, which loads asynchronously.
        idleUntil(() -> profile.wineClub != null);
        // Creates and binds the header holder at position 0 by hand instead of laying out the
        // list.
        RecyclerView.ViewHolder header = profile.profileAdapter.createViewHolder(profile.recyclerView);
        profile.profileAdapter.bindViewHolder(header, 0);
        View band = header.itemView.findViewById(soltator.web.app.R.id.wine_club_band);
        assertEquals(View.VISIBLE, band.getVisibility());
        band.performClick();
        Intent main = shadowOf(host).getNextStartedActivity();
        assertEquals(WineClubMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1L, main.getLongExtra("wine club id", 0));

        // a member's band opens their subscription
        JsonObject subscription = new JsonObject();
        subscription.addProperty("user_id", 1);
        subscription.addProperty("wineClubId", 1);
        subscription.addProperty("status", "ACTIVE");
        // Stores an ACTIVE subscription of user 1 to club 1 on the stub server.
        server.server.db.put("wine_club_subscriptions", subscription);
        // Pausing and resuming the host makes the profile reload. The test then waits for
        // wineClubMember and binds the header again so the band follows the new state.
        controller.pause().resume();
        idleUntil(() -> profile.profileAdapter.wineClubMember);
        profile.profileAdapter.bindViewHolder(header, 0);
        band.performClick();
        assertEquals(WineClubSubscriptionManagementActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * measure(0, 0) passes a spec of size 0 in UNSPECIFIED mode, and layout sets 1000 × 3000.
     * After that the RecyclerView has holders for its rows, which findViewHolderForAdapterPosition
     * needs.
     */
    static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the R.id.value text of the row at that position.
     */
    static String text(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.value)).getText().toString();
    }

    @Test
    public void theBoxShowsEachWinesOwnBottlesAndOnlyDispatchedShipments() throws Exception {
        signIn("ben@users.example", "ben-secret", "dk");
        // Order 901 for user 2 has two items and two shipments, the second with a null tracking
        // number; Gson's parseString accepts the single-quoted JSON.
        server.server.db.put("purchase_orders", JsonParser.parseString("{'id': 901, 'user_id': 2, 'status': 'Confirmed', 'currency_code': 'DKK',"
                + " 'items': [{'vintage': {'id': 4, 'name': 'Bourgogne Rouge 2020'}, 'unit_price': 199.5, 'bottleCount': 3},"
                + " {'vintage': {'id': 5, 'name': 'Chablis 2021'}, 'unit_price': 149.5, 'bottleCount': 2}],"
                + " 'shipments': [{'carrier': 'PostNord', 'tracking_number': 'PN123456789DK'}, {'carrier': 'GLS', 'tracking_number': null}]}").getAsJsonObject());
        WineClubSubscriptionManagementActivity manage = start(WineClubSubscriptionManagementActivity.class, 2);
        // The box row is ready only when the adapter exists, the purchase has loaded and tracking
        // is set.
        idleUntil(() -> manage.adapter != null && manage.adapter.boxModel.purchaseLoaded && manage.adapter.boxModel.tracking != null);
        // After the status line, each item shows as count × name, and only the shipment that has a
        // tracking number is listed.
        assertEquals("Shipped, 2026-11-03\n3 × Bourgogne Rouge 2020\n2 × Chablis 2021\nPostNord PN123456789DK", text(manage.recyclerView, 1));
    }

    @Test
    public void theManagementShowsTheBoxChangesTheMaximumPriceAndCancels() throws Exception {
        signIn("ben@users.example", "ben-secret", "dk");
        server.server.db.put("purchase_orders", JsonParser.parseString("{'id': 901, 'user_id': 2, 'status': 'Confirmed', 'currency_code': 'DKK',"
                + " 'items': [{'vintage': {'id': 4, 'name': 'Bourgogne Rouge 2020'}, 'unit_price': 199.5, 'bottleCount': 3}],"
                + " 'shipments': [{'carrier': 'PostNord', 'tracking_number': 'PN123456789DK'}]}").getAsJsonObject());
        WineClubSubscriptionManagementActivity manage = start(WineClubSubscriptionManagementActivity.class, 2);
        idleUntil(() -> manage.adapter != null && manage.adapter.boxModel.purchaseLoaded && manage.adapter.boxModel.tracking != null);
        assertEquals("Shipped, 2026-11-03\n3 × Bourgogne Rouge 2020\nPostNord PN123456789DK", text(manage.recyclerView, 1));
        // Row 3 holds the maximum price; whitespace is removed so the check ignores how the
        // currency and amount are spaced.
        assertEquals("DKK599", text(manage.recyclerView, 3).replaceAll("\\s", ""));

        row(manage.recyclerView, 3).performClick();
        // Idles so the picker's fragment transaction commits before it is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        WineClubMaximumPricePickerBottomSheetDialogFragment picker = (WineClubMaximumPricePickerBottomSheetDialogFragment)
                manage.getSupportFragmentManager().findFragmentByTag(WineClubMaximumPricePickerBottomSheetDialogFragment.TAG);
        ViewGroup options = picker.getDialog().findViewById(R.id.nested_scroll_view);
        idleUntil(() -> options.getVisibility() == View.VISIBLE);
        ((ViewGroup) options.getChildAt(0)).getChildAt(2).performClick();
        picker.getDialog().findViewById(R.id.done).performClick();
        // Saving the price updates the subscription and then closes the management screen.
        idleUntil(manage::isFinishing);
        JsonObject subscription = server.server.db.get("wine_club_subscriptions", 1);
        // The subscription with id 1 on the stub server now has 899 as its selected option's
        // price, compared with a delta of 0.
        assertEquals(899.0, subscription.getAsJsonObject("selectedOption").get("price").getAsDouble(), 0);

        WineClubSubscriptionManagementActivity again = start(WineClubSubscriptionManagementActivity.class, 2);
        idleUntil(() -> again.adapter != null);
        // Row 5 is the cancel action; the test waits until the adapter's subscription turns
        // INACTIVE.
        row(again.recyclerView, 5).performClick();
        idleUntil(() -> again.adapter.subscription.status == SubscriptionStatus.INACTIVE);
        assertEquals("Inactive", text(again.recyclerView, 0));
        assertEquals("INACTIVE", subscription.get("status").getAsString());
        row(again.recyclerView, 5).performClick();
        // A second cancel is refused with a snackbar, found by the Material library's
        // snackbar_text id.
        idleUntil(() -> again.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("This subscription is already cancelled",
                ((TextView) again.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
    }
}
