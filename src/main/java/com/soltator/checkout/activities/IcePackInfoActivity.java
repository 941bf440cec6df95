package com.soltator.checkout.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.restmanager.vivinomodels.CartBackend;

import app.checkout.listeners.IcePackAcceptListener;
import app.checkout.listeners.IcePackInfoCloseListener;
import app.quadalio.cart.CartManager;
import soltator.web.app.R;

/** What an ice pack is; the user adds one to the cart (the result says so) or closes. */
public class IcePackInfoActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ice_pack_info);
        CartBackend cart = CartManager.getCart(getIntent().getLongExtra("ARG_SHOPPING_CART_ID", 0));
        findViewById(R.id.ice_pack_accept).setOnClickListener(new IcePackAcceptListener(this, cart));
        findViewById(R.id.ice_pack_close).setOnClickListener(new IcePackInfoCloseListener(this));
    }
}
