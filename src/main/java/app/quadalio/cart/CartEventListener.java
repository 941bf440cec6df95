package app.quadalio.cart;

import com.soltator.restmanager.vivinomodels.CartBackend;

/** A screen that shows a cart and takes the cart's events (the order summary, the cart pages). */
public interface CartEventListener {

    /** The server returned the changed cart. */
    default void onCartUpdated(CartBackend cart) {
        onCartLoaded(cart);
    }

    default void onCartLoaded(CartBackend cart) {
    }
}
