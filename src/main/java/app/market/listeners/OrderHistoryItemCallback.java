/*
 * Holds an OrderHistoryTask and an order list for OrderHistoryAdapter's item-listener interface;
 * the code here only stores both references and adds no handling of its own.
 */
package app.market.listeners;

import app.quadalio.market.orders.OrderHistoryAdapter;

import com.soltator.marketsection.activities.OrderHistoryTask;

import java.util.ArrayList;

public final class OrderHistoryItemCallback implements OrderHistoryAdapter.OrderHistoryItemListener {
    public final OrderHistoryTask listener;
    public final ArrayList purchaseOrders;

    public OrderHistoryItemCallback(OrderHistoryTask listener, ArrayList purchaseOrders) {
        this.listener = listener;
        this.purchaseOrders = purchaseOrders;
    }
}
