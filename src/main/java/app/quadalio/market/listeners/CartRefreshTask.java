/*
 * Fetches the cart by id with a blocking call on whatever thread runs it. On success it saves the
 * new cart. It then always posts to the UI thread to show either the fetched cart or the one it
 * was given.
 */
package app.quadalio.market.listeners;

import android.util.Log;

import app.quadalio.api.ApiClient;
import app.quadalio.cart.CartManager;

import com.soltator.marketsection.activities.ShoppingCartActivity;
import com.soltator.restmanager.vivinomodels.CartBackend;

import java.io.IOException;

import retrofit2.Response;

/** Loads a kept cart again, keeps it, and shows it on the cart screen. */
public class CartRefreshTask implements Runnable {
    public final ShoppingCartActivity activity;
    public final CartBackend cart;

    public CartRefreshTask(ShoppingCartActivity activity, CartBackend cart) {
        this.activity = activity;
        this.cart = cart;
    }

    @Override
    public void run() {
        // This falls back to the cart given to the task, so the screen is updated even if the
        // fetch fails.
        CartBackend shown = cart;
        try {
            Response<CartBackend> response = ApiClient.getInstance().getService().getCart(cart.id).execute();
            if (response.isSuccessful() && response.body() != null) {
                shown = response.body();
                // Only a successful, non-empty response replaces the saved cart.
                CartManager.saveCart(shown);
            }
        } catch (IOException e) {
            Log.w(ShoppingCartActivity.TAG, "cart not refreshed", e);
        }
        // Copied into a final local, because the lambda cannot capture shown, which is reassigned.
        CartBackend refreshed = shown;
        activity.runOnUiThread(() -> {
            // Skipped when the screen is closing, so a finished activity gets no new cart.
            if (!activity.isFinishing()) {
                activity.cart = refreshed;
                activity.showCartWithShipTo(refreshed, false);
            }
        });
    }
}
