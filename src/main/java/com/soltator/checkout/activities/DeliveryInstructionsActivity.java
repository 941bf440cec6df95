/*
 * Shows a header row and the cart's delivery instruction options in one RecyclerView, joined by a
 * MergedAdapter; each part adapter is given a reference to it.
 */
package com.soltator.checkout.activities;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.BaseActivity;
import com.soltator.restmanager.vivinomodels.CartBackend;

import app.checkout.shipping.DeliveryInstructionAdapter;
import app.checkout.shipping.FieldHeaderAdapter;
import app.quadalio.cart.CartManager;
import app.recycler.merge.MergedAdapter;
import soltator.web.app.R;

/** The delivery instructions the cart's merchant offers; the one tapped is the result (ARG_SELECTED_OPTION). */
public class DeliveryInstructionsActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field_type);
        long cartId = getIntent().getLongExtra("ARG_SHOPPING_CART_ID", 0);
        // A missing extra falls back to cart id 0, and the cart is used without a null check.
        CartBackend cart = CartManager.getCart(cartId);
        MergedAdapter adapter = new MergedAdapter();
        adapter.adapters.add(new FieldHeaderAdapter(adapter, getString(R.string.delivery_instructions), null));
        // The options are read once, when the screen is created; the instruction adapter gets the
        // cart id and this activity along with them.
        adapter.adapters.add(new DeliveryInstructionAdapter(adapter, this, cartId, cart.delivery_instruction_options));
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }
}
