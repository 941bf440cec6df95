/*
 * Passes each cart update it receives on to the carts overview fragment given at construction,
 * whose own onCartUpdated handles the cart.
 */
package app.quadalio.market;

import app.quadalio.cart.CartEventListener;

import com.soltator.marketsection.ShoppingCartsOverviewFragment;
import com.soltator.restmanager.vivinomodels.CartBackend;

/** Hands a changed cart to the carts overview. */
public class CartRefreshListener implements CartEventListener {
    public final ShoppingCartsOverviewFragment fragment;

    public CartRefreshListener(ShoppingCartsOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCartUpdated(CartBackend cart) {
        fragment.onCartUpdated(cart);
    }
}
