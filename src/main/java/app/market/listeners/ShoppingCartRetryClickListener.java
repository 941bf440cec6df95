/*
 * On a click, calls setCart again with the activity's own current cart and autoOpen flag, so a
 * retry repeats the last cart load with the same arguments.
 */
package app.market.listeners;

import android.view.View;

import com.soltator.marketsection.activities.ShoppingCartActivity;

public final class ShoppingCartRetryClickListener implements View.OnClickListener {
    public final ShoppingCartActivity activity;

    public ShoppingCartRetryClickListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ShoppingCartActivity activity = this.activity;
        activity.setCart(activity.cart, activity.autoOpen);
    }
}
