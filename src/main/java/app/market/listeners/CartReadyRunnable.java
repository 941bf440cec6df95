package app.market.listeners;

import android.content.Intent;

import app.quadalio.callbacks.CheckoutCallback;

import com.soltator.marketsection.activities.MixedCaseActivity;

/**
 * After the case's bottles went into the cart: payment goes on through the callback (Google Pay),
 * else the cart opens; the case screen's button then reads "add to cart".
 */
public class CartReadyRunnable implements Runnable {
    public final MixedCaseActivity activity;
    public final long cartId;
    public final CheckoutCallback callback;

    public CartReadyRunnable(MixedCaseActivity activity, long cartId, CheckoutCallback callback) {
        this.activity = activity;
        this.cartId = cartId;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onCartReady(cartId);
        } else {
            Intent intent = new Intent();
            intent.setClassName(activity, "com.soltator.marketsection.activities.ShoppingCartActivity");
            intent.putExtra("ARG_SHOPPING_CART_ID", cartId);
            activity.startActivity(intent);
        }
        activity.updateCheckoutButton();
    }
}
