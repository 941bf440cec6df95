/*
 * Binds a backend cart to the item list and the total label, and works out whether checkout may go
 * on. bindCart reads cartAdapter and shipTo, so both are set before it is called.
 */
package app.quadalio.core;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.cart.AddressValidator;
import app.quadalio.helpers.AdventureSession;
import app.ui.CartAdapter;

import com.soltator.MainApplication;
import com.soltator.jsonModels.ShipTo;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;
import com.soltator.views.TextUtils;

import soltator.web.app.R;

/**
 * The cart part of a cart page: its wines (the cart adapter) and its total. canCheckout tells,
 * after bindCart, whether the cart has a wine to buy and the address parts its country needs.
 */
public class CartViewHelper {
    public final Activity activity;
    public final RecyclerView items;
    public final TextView total;
    public CartAdapter cartAdapter;
    public ShipTo shipTo;
    public AdventureSession session;
    public boolean showQuantity, showPrices, hasUnavailableQuadalio, canCheckout;

    public CartViewHelper(Activity activity, View view) {
        this.activity = activity;
        items = view.findViewById(R.id.cart_items);
        total = view.findViewById(R.id.cart_total);
        // The list gets its vertical layout manager once here, and bindCart attaches the adapter
        // on every call.
        items.setLayoutManager(new LinearLayoutManager(activity));
    }

    public void bindCart(CartBackend cart, boolean showTotal) {
        items.setAdapter(cartAdapter);
        // Becomes true once any item is valid. A null item list counts as having no valid item.
        boolean anyValid = false;
        if (cart.items != null) {
            for (CartItemBackend item : cart.items) {
                anyValid |= item.valid;
            }
        }
        // Needs one valid item, plus a non-empty state or zip wherever the ship-to country
        // requires one. For example, one valid item with a required state but an empty
        // shipping_state gives false.
        canCheckout = anyValid
                && !(AddressValidator.isStateRequired(shipTo) && android.text.TextUtils.isEmpty(cart.shipping_state))
                && !(AddressValidator.isZipRequired(shipTo) && android.text.TextUtils.isEmpty(cart.shipping_zip));
        // The label is cleared with null text when showTotal is false or when the amount or
        // currency is missing.
        total.setText(showTotal && cart.total_amount != null && cart.currency != null ? activity.getString(R.string.total_price,
                TextUtils.avgPriceFormatterWithZeroes(cart.total_amount.doubleValue(), cart.currency, MainApplication.locale)) : null);
    }
}
