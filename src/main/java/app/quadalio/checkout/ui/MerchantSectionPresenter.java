/*
 * Fills the merchant part of the order summary from the cart: the seller's name and the cart's
 * shipping message.
 */
package app.quadalio.checkout.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.soltator.restmanager.vivinomodels.CartBackend;

import soltator.web.app.R;

/** The order summary's merchant part: who sells the wines, and the merchant's shipping message. */
public class MerchantSectionPresenter {
    public final Activity activity;
    public final CartBackend cart;
    public final View view;

    public MerchantSectionPresenter(Activity activity, CartBackend cart, View view) {
        this.activity = activity;
        this.cart = cart;
        this.view = view;
    }

    /**
     * The cart must not be null; without a merchant, the name line is set to null, which clears
     * any earlier text.
     */
    public void bind() {
        ((TextView) view.findViewById(R.id.merchant_name)).setText(cart.merchant != null
                ? activity.getString(R.string.sold_by, cart.merchant.name) : null);
        ((TextView) view.findViewById(R.id.merchant_shipping_message)).setText(cart.shipping_message);
    }
}
