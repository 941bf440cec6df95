/*
 * Order history screens for user 5, checked against the stub server's purchase_orders table. Each
 * test first places an order for cart 301 through the checkout call. It then opens the history or
 * details activity, waits with idleUntil and reads rows through static helpers that other tests
 * can use. Activities built through history() or for the details are listed in started and torn
 * down after each test. The screen's behaviour is then compared with the stored order.
 */
package com.soltator.marketsection.activities;

import static com.soltator.checkout.activities.WineClubSignupTest.idleUntil;
import static com.soltator.checkout.activities.WineClubSignupTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.soltator.jsonModels.Status;
import com.soltator.workers.QueuedWork;
import com.soltator.marketsection.OrderHistoryEmptyFragment;
import com.soltator.marketsection.OrderHistoryOverviewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.database.DatabaseHelper;
import app.quadalio.api.ApiClient;
import app.quadalio.checkout.payment.PaymentOptionState;
import app.quadalio.checkout.state.CheckoutFormState;
import soltator.web.app.R;
import stubserver.Db;
import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {
    @Rule public final ServerRule server = new ServerRule();

    /**
     * Controllers to tear down after the test. Activities built without history() are not added
     * and must be destroyed by their own test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        // Signs in as user 5 before each test.
        QueuedWork.signIn("carl@users.example", "carl-secret", 5);
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> controller : started) {
            // Runs pause, stop and destroy in that order so that no activity outlives its test.
            controller.pause().stop().destroy();
        }
    }

    /** Carl's card order of cart 301 (2 bottles), placed through the checkout call. */
    String placeOrder() throws Exception {
        // Fills a complete delivery address from name and value pairs. The returned id is the one
        // later looked up in purchase_orders.
        CheckoutFormState state = new CheckoutFormState();
        state.deliveryAddress = new HashMap<>();
        String[][] fields = {{"name", "Carl Lund"}, {"email", "carl@users.example"}, {"street", "1 Market Street"},
                {"city", "San Francisco"}, {"state", "CA"}, {"zip", "94105"}, {"country", "us"}};
        for (String[] field : fields) {
            state.deliveryAddress.put(field[0], field[1]);
        }
        return ApiClient.getInstance().getService().checkoutCart(301, PaymentOptionState.buildOrder(state, "card", "src_test"))
                .execute().body().id;
    }

    /**
     * Finds the first stored order whose "id" as a string equals the given id. The result is null
     * when none matches.
     */
    JsonObject stored(String id) {
        return server.server.db.first("purchase_orders", o -> id.equals(Db.str(o, "id")));
    }

    /**
     * Builds and sets up the history activity, registering it for teardown.
     */
    OrderHistoryActivity history() {
        ActivityController<OrderHistoryActivity> controller = Robolectric.buildActivity(OrderHistoryActivity.class).setup();
        started.add(controller);
        return controller.get();
    }

    /**
     * Waits until the overview fragment is current, because before that no order list exists.
     */
    static View row(OrderHistoryActivity history, int position) throws InterruptedException {
        idleUntil(() -> history.currentFragment instanceof OrderHistoryOverviewFragment);
        return WineClubTest.row(((OrderHistoryOverviewFragment) history.currentFragment).orderList, position);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Runs pending main-looper work first, so a dialog just requested is showing before it is
     * read.
     */
    static AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theHistoryListsTheUsersOrdersAndOpensOne() throws Exception {
        String id = placeOrder();
        // Adds an order of user 2. The history of user 5 must leave it out, so exactly 1 row is
        // expected.
        JsonObject bens = new JsonObject();
        bens.addProperty("user_id", 2);
        bens.addProperty("status", "New");
        server.server.db.put("purchase_orders", bens);

        OrderHistoryActivity history = history();
        View row = row(history, 0);
        assertEquals(1, ((OrderHistoryOverviewFragment) history.currentFragment).adapter.getItemCount());
        assertEquals("Order " + id, text(row, R.id.order_title));
        assertTrue(text(row, R.id.order_summary).startsWith("Placed · "));
        // $73.95 fits the order's 2 bottles at 32 each plus 9.95, as in ShoppingCartActivityTest's
        // cart of price 501.
        assertTrue(text(row, R.id.order_summary).endsWith(" · $73.95"));
        assertEquals("2 bottles", text(row, R.id.order_bottles));
        row.performClick();
        // Tapping the row starts the details screen with the order's id as "purchase_id".
        assertEquals(id, shadowOf(history).getNextStartedActivity().getStringExtra("purchase_id"));
    }

    @Test
    public void theDetailsShowAndStoreTheOrdersWines() throws Exception {
        String id = placeOrder();
        ActivityController<OrderHistoryDetailsActivity> controller = Robolectric.buildActivity(OrderHistoryDetailsActivity.class,
                new Intent().putExtra("purchase_id", id)).setup();
        started.add(controller);
        TextView items = controller.get().findViewById(R.id.order_items);
        // Waits for both the item text and the local copy of vintage 1, because the two arrive
        // separately.
        idleUntil(() -> items.length() > 0 && DatabaseHelper.getVintageDao().load(1L) != null);
        assertEquals("2 × Hillside Cabernet Sauvignon 2018", items.getText().toString());
        assertEquals("Hillside Cabernet Sauvignon 2018", DatabaseHelper.getVintageDao().load(1L).name);
    }

    @Test
    public void cancellingAnOrderChangesItsStatusOnTheServer() throws Exception {
        String id = placeOrder();
        OrderHistoryActivity history = history();
        row(history, 0).findViewById(R.id.cancel_order).performClick();
        AlertDialog confirm = dialog();
        assertEquals("Do you want to cancel order " + id + "?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls until the list's first order turns Cancelled, which means the cancel call has come
        // back.
        idleUntil(() -> ((OrderHistoryOverviewFragment) history.currentFragment).adapter.orders.get(0).status == Status.Cancelled);

        assertEquals("Cancelled", Db.str(stored(id), "status"));
        View row = row(history, 0);
        assertTrue(text(row, R.id.order_summary).startsWith("Cancelled · "));
        // A cancelled order no longer offers a cancel button.
        assertEquals(View.GONE, row.findViewById(R.id.cancel_order).getVisibility());
    }

    @Test
    public void anOrderIsOrderedAgainAndAFailedReorderOffersTheOrdersDetails() throws Exception {
        String id = placeOrder();
        OrderHistoryActivity history = history();
        row(history, 0).findViewById(R.id.reorder).performClick();
        // The reorder opens the cart screen. The server cart named in its extra must hold the
        // order's 2 bottles again.
        Intent cart = opened(history);
        assertEquals(ShoppingCartActivity.class.getName(), cart.getComponent().getClassName());
        JsonObject again = server.server.db.get("carts", cart.getLongExtra("ARG_SHOPPING_CART_ID", 0));
        assertEquals(2, again.getAsJsonArray("_items").get(0).getAsJsonObject().get("bottle_count").getAsInt());

        // With only 1 bottle in stock, the second reorder of 2 bottles fails.
        server.server.db.get("prices", 501).addProperty("inventory", 1);
        row(history, 0).findViewById(R.id.reorder).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = dialog();
        assertEquals("The wines of this order could not be added to your cart again. The order's details show what it held.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The dialog's positive button opens the details of the same order.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent details = shadowOf(history).getNextStartedActivity();
        assertEquals(OrderHistoryDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(id, details.getStringExtra("purchase_id"));
    }

    @Test
    public void aReorderThatFailsAfterTheUserLeftShowsNoDialog() throws Exception {
        placeOrder();
        // Built outside history(), so this test destroys the controller itself at its end.
        ActivityController<OrderHistoryActivity> controller = Robolectric.buildActivity(OrderHistoryActivity.class).setup();
        View row = row(controller.get(), 0);
        server.server.db.get("prices", 501).addProperty("inventory", 1);
        row.findViewById(R.id.reorder).performClick();
        // The user leaves while the failing reorder is still in flight, and the instance state is
        // saved as on a real stop.
        controller.pause().stop().saveInstanceState(new android.os.Bundle());
        // Polls for up to 500 × 10 ms = 5 s while the main looper is idle, until the reply posts
        // work to it. The idle call then runs that work.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The reply arrives after the state was saved, and no dialog fragment may have been added.
        assertTrue(controller.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof DialogFragment));
        controller.destroy();
    }

    @Test
    public void anEmptyHistorySaysSoAndItsRefreshFindsANewOrder() throws Exception {
        OrderHistoryActivity history = history();
        // With no orders yet, the first fragment shown must be the empty one.
        idleUntil(() -> history.currentFragment != null);
        assertTrue(history.currentFragment instanceof OrderHistoryEmptyFragment);
        shadowOf(Looper.getMainLooper()).idle();

        String id = placeOrder();
        // The order is placed while the empty screen is up, and refresh must then list it.
        history.findViewById(R.id.refresh).performClick();
        assertEquals("Order " + id, text(row(history, 0), R.id.order_title));
    }

    @Test
    public void aCancelTheServerRefusesIsShownAndChangesNothing() throws Exception {
        String id = placeOrder();
        OrderHistoryActivity history = history();
        View row = row(history, 0);
        // Changes the stored status behind the open list's back. The list still shows the order as
        // cancellable.
        stored(id).addProperty("status", "Confirmed");
        row.findViewById(R.id.cancel_order).performClick();
        AlertDialog confirm = dialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for a dialog other than the confirmation, which is the server's refusal.
        idleUntil(() -> ShadowDialog.getLatestDialog() != confirm);

        assertEquals("The order is Confirmed and can no longer be cancelled",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The refused cancel leaves the stored status unchanged.
        assertEquals("Confirmed", Db.str(stored(id), "status"));
    }
}
