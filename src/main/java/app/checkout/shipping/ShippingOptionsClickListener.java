/*
 * Opens ShippingOptionsActivity for a result when the extra options text is tapped, passing the
 * adapter's cart id as ARG_SHOPPING_CART_ID. The result arrives in the adapter's activity under
 * request code 564.
 */
package app.checkout.shipping;

import android.content.Intent;
import android.view.View;

import com.soltator.checkout.ShippingOptionsActivity;

public final class ShippingOptionsClickListener implements View.OnClickListener {
    public final ShippingExtraOptionsAdapter adapter;

    public ShippingOptionsClickListener(ShippingExtraOptionsAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View it) {
        ShippingExtraOptionsAdapter extraOptionsAdapter = adapter;
        Intent intent = new Intent(extraOptionsAdapter.activity, ShippingOptionsActivity.class);
        intent.putExtra("ARG_SHOPPING_CART_ID", extraOptionsAdapter.cartId);
        extraOptionsAdapter.activity.startActivityForResult(intent, 564);
    }
}
