/*
 * Exercises CartManager's static cart list. It covers saving, replacing the whole list with the
 * server's carts, lookups by id and by merchant, removal, and the country check on changes. The
 * first test runs its calls as one sequence, so each assert depends on the calls before it.
 */
package app.quadalio.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.soltator.CoreApplication;
import com.soltator.restmanager.vivinomodels.CartBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CartManagerTest {

    private static CartBackend cart(long id, long merchantId, String country) {
        CartBackend cart = new CartBackend();
        cart.id = id;
        cart.merchant_id = merchantId;
        cart.shipping_country = country;
        return cart;
    }

    @Test
    public void keepsTheCartsAsTheServerReturnsThem() {
        CartManager.saveCart(cart(1, 10, "us"));
        CartManager.cacheCarts(Arrays.asList(cart(2, 20, "us"), cart(3, 30, "dk")));
        // the server's list replaces what was kept: cart 1 is gone
        assertEquals(2, CartManager.getCartCount());
        // an unknown id gives an empty cart of that id, which is not kept
        assertEquals(0, CartManager.getCart(1).merchant_id);
        assertEquals(2, CartManager.getCartCount());

        // Saving an id that is already kept replaces that cart in place, so cart 3 stays at index
        // 1. A new id goes to the end.
        CartBackend updated = cart(3, 30, "us");
        CartManager.saveCart(updated);
        CartManager.saveCart(cart(4, 40, "us"));
        assertSame(updated, CartManager.carts.get(1));
        assertEquals(4, CartManager.carts.get(2).id);
        assertSame(updated, CartManager.getCartForMerchant(30));
        assertNull(CartManager.getCartForMerchant(99));
        // A cart that was just saved is not stale.
        assertFalse(CartManager.isCartStale(updated));

        // The argument is a cart id, not an index: cart 2 at index 0 is removed, and carts 3 and 4
        // move up.
        CartManager.removeCart(2);
        assertEquals(Arrays.asList(3L, 4L), Arrays.asList(CartManager.carts.get(0).id, CartManager.carts.get(1).id));
    }

    @Test
    public void onlyACartOfTheUsersCountryCanBeChanged() {
        CoreApplication.instance.getPreferences().edit().putString("pref_key_country", "dk").apply();
        // Country codes match without regard to case: the stored dk matches DK but not us.
        assertTrue(CartManager.canModify(cart(5, 50, "DK")));
        assertFalse(CartManager.canModify(cart(6, 60, "us")));
    }
}
