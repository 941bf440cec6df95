/*
 * On a click, asks the held OrderHistoryParent to refresh its orders, but only when CheckoutUtils
 * reports a network; offline, the click does nothing and shows no message.
 */
package app.market.listeners;

import android.view.View;

import com.soltator.marketsection.activities.OrderHistoryParent;

import app.checkout.util.CheckoutUtils;

public final class OrderHistoryRefreshClickListener implements View.OnClickListener {
    public final OrderHistoryParent parent;

    public OrderHistoryRefreshClickListener(OrderHistoryParent parent2) {
        this.parent = parent2;
    }

    @Override
    public final void onClick(View view) {
        OrderHistoryParent orderHistoryParent = this.parent;
        if (CheckoutUtils.isNetworkAvailable()) {
            orderHistoryParent.refreshOrders();
        }
    }
}
