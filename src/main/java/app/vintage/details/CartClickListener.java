/*
 * On a tap, opens the shopping cart screen for this cart's id, started from the host's activity.
 */
package app.vintage.details;

import android.content.Intent;
import android.view.View;

import com.soltator.marketsection.activities.ShoppingCartActivity;
import com.soltator.restmanager.vivinomodels.CartBackend;

/** Opens the user's cart at the merchant. */
public class CartClickListener implements View.OnClickListener {
    public final VintageDetailsSection section;
    public final CartBackend cart;

    public CartClickListener(VintageDetailsSection section, CartBackend cart) {
        this.section = section;
        this.cart = cart;
    }

    @Override
    public void onClick(View v) {
        // cart must not be null; its id travels as ARG_SHOPPING_CART_ID and no result is awaited.
        section.host.getActivity().startActivity(new Intent(section.host.getActivity(), ShoppingCartActivity.class)
                .putExtra("ARG_SHOPPING_CART_ID", cart.id));
    }
}
