package com.soltator.activities;

import app.quadalio.settings.ScreenType;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import app.activity.handlers.BadgeHidingMenuClickListener;
import app.quadalio.api.ApiClient;

import com.soltator.retrofit.SoltatorGoRestInterface;

import soltator.web.app.R;

/** A screen with the shopping cart icon in its toolbar: a tap hides its badge and opens the carts. */
public class BaseShoppingCartIconFragmentActivity extends BaseFragmentActivity {

    public boolean paused;

    /** The kind of screen, for screens that show prices (null for the others). */
    public ScreenType getScreenType() {
        return null;
    }

    public SoltatorGoRestInterface getRestService() {
        return ApiClient.getInstance().getService();
    }

    /** A new intent (a link or extras to a running main screen) becomes the screen's intent, as getIntent() reads it. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem cart = menu.add(Menu.NONE, R.id.action_shopping_cart, Menu.NONE, R.string.shopping_cart_icon);
        cart.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        toolbarView = getLayoutInflater().inflate(R.layout.toolbar_shopping_cart, null);
        toolbarView.setOnClickListener(new BadgeHidingMenuClickListener(this, cart));
        cart.setActionView(toolbarView);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_shopping_cart) {
            startActivity(new Intent().setClassName(this, "com.soltator.marketsection.activities.ShoppingCartActivity"));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
