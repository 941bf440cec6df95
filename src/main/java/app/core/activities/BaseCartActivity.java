package app.core.activities;

import app.quadalio.cart.CartManager;

import com.soltator.activities.BaseActivity;

/** A screen that shows carts: it loads them again when bottles were added elsewhere. */
public class BaseCartActivity extends BaseActivity {

    public void refreshCart() {
        CartManager.refreshCarts();
    }
}
