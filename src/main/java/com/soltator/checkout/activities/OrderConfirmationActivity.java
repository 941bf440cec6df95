/*
 * Shows the placed order from the purchase_order_full extra and the cart found by
 * ARG_SHOPPING_CART_ID, builds a summary string from both, wires the two buttons, starts a
 * background task for each cart wine, drops the cart and then posts a runnable to the order number
 * view.
 */
package com.soltator.checkout.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.jsonModels.PurchaseOrderFull;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;
import com.soltator.views.TextUtils;

import app.checkout.listeners.OrderConfirmationClickListener;
import app.checkout.listeners.OrderConfirmationHomeListener;
import app.checkout.listeners.OrderConfirmationRunnable;
import app.checkout.listeners.OrderIdRunnable;
import app.quadalio.cart.CartManager;
import soltator.web.app.R;

/**
 * The order is placed: its number, where it goes, and the way to its details or home. The cart
 * is gone on the server now, so the app drops it and the stored prices of its wines.
 */
public class OrderConfirmationActivity extends BaseActivity {

    /**
     * Public so the listeners and the runnable that are handed this activity can read the order
     * and its summary.
     */
    public PurchaseOrderFull order;
    public String orderSummary;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirmation);
        order = (PurchaseOrderFull) getIntent().getSerializableExtra("purchase_order_full");
        // Falls back to 0 when the extra is missing.
        long cartId = getIntent().getLongExtra("ARG_SHOPPING_CART_ID", 0);
        CartBackend cart = CartManager.getCart(cartId);
        // The total is formatted only when both amount and currency are present; otherwise the
        // summary gets an empty string in its place.
        orderSummary = getString(R.string.order_summary_text, order.id, cart.total_bottle_count,
                cart.total_amount != null && cart.currency != null
                        ? TextUtils.avgPriceFormatterWithZeroes(cart.total_amount.doubleValue(), cart.currency, CoreApplication.locale) : "");
        ((TextView) findViewById(R.id.order_number)).setText(getString(R.string.order_number, order.id));
        findViewById(R.id.view_order).setOnClickListener(new OrderConfirmationClickListener(this));
        findViewById(R.id.go_home).setOnClickListener(new OrderConfirmationHomeListener(this));
        if (cart.items != null) {
            for (CartItemBackend item : cart.items) {
                // Items without a vintage or a vintage id are skipped; two items of the same
                // vintage start two threads.
                if (item.vintage != null && item.vintage.getId() != null) {
                    new Thread(new OrderIdRunnable(item.vintage.getId())).start();
                }
            }
        }
        // Must come after the summary and the item loop, which both read this cart.
        CartManager.removeCart(cartId);
        // Posted rather than run, so it executes on the main thread after onCreate has returned.
        findViewById(R.id.order_number).post(new OrderConfirmationRunnable(this));
    }
}
