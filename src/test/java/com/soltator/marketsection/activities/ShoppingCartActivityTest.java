/*
 * Tests of the cart screen against the stub server's carts. The @Before sign-in and the static
 * fill and shown helpers are also used by other test classes, which call signIn on a new instance.
 * The screen's choice between the empty fragment, one cart and the overview follows the number of
 * carts. A quantity change, the totals and clearing the cart are checked on a single cart.
 */
package com.soltator.marketsection.activities;

import static app.account.flow.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.account.auth.AuthApi;
import app.quadalio.api.ApiClient;
import app.quadalio.cart.CartManager;

import com.soltator.CoreApplication;
import com.soltator.marketsection.R;
import com.soltator.marketsection.ShoppingCartEmptyFragment;
import com.soltator.marketsection.ShoppingCartFragment;
import com.soltator.marketsection.ShoppingCartsOverviewFragment;
import com.soltator.requestbodies.PostCartBody;
import com.soltator.requestbodies.PutCartBody;
import com.soltator.restmanager.vivinomodels.CartBackend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.squareup.picasso.Picasso;


import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void signIn() throws Exception {
        try {
            // Robolectric starts no content provider, so Picasso's own (which gives it a context) never runs
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).build());
        } catch (IllegalStateException alreadySet) {
            // set by an earlier test of this run
        }
        // Logs user 1 in, then stores the user id and the "us" country. commit writes them before
        // the activity starts.
        AuthApi.loginWithPassword("anna@users.example", "anna-secret");
        CoreApplication.instance.getPreferences().edit().putLong("userId", 1).putString("pref_key_country", "us").commit();
        // Empties the cached carts, so a test starts with none unless it fills one.
        CartManager.cacheCarts(new java.util.ArrayList<>());
    }

    /** Puts bottles of a price into the user's cart at its merchant, with a full US address. */
    public static CartBackend fill(long priceId, int bottles) throws Exception {
        // Adds the bottles of the price to a cart. The second call sets the address on that cart
        // and returns the updated cart.
        CartBackend cart = ApiClient.getInstance().getService().addItemToCart(new PostCartBody(priceId, null, 1, bottles), null, null, null, null).execute().body();
        return ApiClient.getInstance().getService().updateCart(cart.id, new PutCartBody(null, "us", "CA", null, "94110", null)).execute().body();
    }

    /**
     * Returns whatever fragment currently fills the activity's container. It may be null while the
     * screen is still loading.
     */
    static Fragment shown(ShoppingCartActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void noCartShowsTheEmptyScreenOneOpensItSeveralTheOverview() throws Exception {
        // With no cart the screen shows the empty fragment.
        ShoppingCartActivity empty = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        waitFor(() -> shown(empty) instanceof ShoppingCartEmptyFragment);
        // its link opens the wines of the market
        shown(empty).getView().findViewById(R.id.go_to_text_view).performClick();
        // Starts the intent the link fired as the explore results activity and waits for wines to
        // load.
        com.soltator.activities.ExploreResultsActivity wines = Robolectric.buildActivity(com.soltator.activities.ExploreResultsActivity.class,
                shadowOf(empty).getNextStartedActivity()).setup().get();
        waitFor(() -> wines.adapter.getItemCount() > 0);

        // With one cart the screen opens it directly.
        fill(501, 2);
        ShoppingCartActivity one = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        waitFor(() -> shown(one) instanceof ShoppingCartFragment);

        // Price 502 makes a second cart, so the screen shows the overview and 2 carts are counted.
        fill(502, 1);
        ShoppingCartActivity several = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        waitFor(() -> shown(several) instanceof ShoppingCartsOverviewFragment);
        assertEquals(2, CartManager.getCartCount());
    }

    @Test
    public void aQuantityChangeUpdatesTheCartAndItsTotalAndDeleteRemovesIt() throws Exception {
        CartBackend cart = fill(501, 2);
        Intent intent = new Intent().putExtra("ARG_SHOPPING_CART_ID", cart.id);
        CartManager.saveCart(cart);
        ShoppingCartActivity activity = Robolectric.buildActivity(ShoppingCartActivity.class, intent).setup().get();
        waitFor(() -> shown(activity) instanceof ShoppingCartFragment);
        ShoppingCartFragment fragment = (ShoppingCartFragment) shown(activity);
        // 2 bottles × 32 + 9.95 = 73.95.
        assertEquals(2 * 32 + 9.95, fragment.cart.total_amount.doubleValue(), 0.001);

        // Sets the first item to 3 bottles. The subtotal becomes 3 × 32 = 96 once the server's
        // cart comes back.
        fragment.onQuantityChanged(fragment.cart.items.get(0), fragment.cart.items.get(0).price, 3);
        waitFor(() -> fragment.cart.total_bottle_count == 3);
        assertEquals(96.0, fragment.cart.subtotal_amount.doubleValue(), 0.001);
        // the cart tab reads the kept cart again when it is selected
        fragment.filterTabs.getTabAt(0).select();
        assertEquals("Hillside Wine Shop · 3 bottles", fragment.filterTabs.getTabAt(0).getText().toString());

        // Opens the clear-cart confirmation. Idling the looper shows it before its positive button
        // is pressed.
        fragment.confirmClearCart();
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
        // After clearing, the activity finishes and the server holds no carts.
        assertEquals(0, ApiClient.getInstance().getService().getCarts().execute().body().size());
    }
}
