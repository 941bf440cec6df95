package com.soltator.marketsection.activities;

import com.soltator.restmanager.vivinomodels.CartBackend;

import java.util.ArrayList;

import retrofit2.Callback;

/** The answer to the cart screen's request for all carts; it hands on to the screen. */
public abstract class ShoppingCartListTask implements Callback<ArrayList<CartBackend>> {
    public final ShoppingCartActivity outerActivity;

    public ShoppingCartListTask(ShoppingCartActivity outerActivity) {
        this.outerActivity = outerActivity;
    }
}
