package com.soltator.marketsection.activities;

import app.quadalio.cart.CartManager;

/** The answer to the cart screen's request for a cart's address format; it hands on to the screen. */
public abstract class ShoppingCartLoadTask implements CartManager.CartHolder {
    public final ShoppingCartActivity outerActivity;

    public ShoppingCartLoadTask(ShoppingCartActivity outerActivity) {
        this.outerActivity = outerActivity;
    }
}
