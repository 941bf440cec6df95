/*
 * Opens the shipping options for the first cart in CartManager, or shows a toast when there are no
 * carts.
 */
package app.quadalio.checkout.listeners;

import android.content.Intent;
import android.view.View;

import com.soltator.CoreApplication;
import com.soltator.checkout.ShippingOptionsActivity;
import com.soltator.checkout.activities.CheckoutLandingpage;

import app.quadalio.cart.CartManager;

/** Checkout test page: opens the delivery options of the first cart. */
public class DeliveryClick implements View.OnClickListener {
    public final CheckoutLandingpage activity;

    public DeliveryClick(CheckoutLandingpage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Checking isEmpty first keeps get(0) from throwing IndexOutOfBoundsException.
        if (CartManager.carts.isEmpty()) {
            CoreApplication.showToast("Buy something first!");
        } else {
            // Only the id of carts.get(0) travels in the intent, under ARG_SHOPPING_CART_ID.
            activity.startActivity(new Intent(activity, ShippingOptionsActivity.class)
                    .putExtra("ARG_SHOPPING_CART_ID", CartManager.carts.get(0).id));
        }
    }
}
