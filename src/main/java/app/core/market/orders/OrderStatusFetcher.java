package app.core.market.orders;

import com.soltator.jsonModels.PurchaseOrder;

import java.io.IOException;
import java.util.ArrayList;

import app.market.listeners.OrderHistoryItemCallback;
import app.market.listeners.OrderHistoryLauncher;
import app.quadalio.api.ApiClient;
import market.explore.OrderHelper;
import retrofit2.Response;

/**
 * Looks up each order's current status on the server (an order the server can't give keeps the
 * status of the list), then shows the orders with their bottles on the order history's UI thread.
 */
public final class OrderStatusFetcher implements Runnable {
    public final ArrayList<PurchaseOrder> orders;
    public final OrderHistoryItemCallback listener;

    public OrderStatusFetcher(ArrayList<PurchaseOrder> orders, OrderHistoryItemCallback listener) {
        this.orders = orders;
        this.listener = listener;
    }

    @Override
    public void run() {
        for (PurchaseOrder order : orders) {
            try {
                Response<PurchaseOrder> response = ApiClient.getInstance().getService().getPurchaseOrder(order.id).execute();
                if (response.isSuccessful() && response.body() != null) {
                    order.status = response.body().status;
                }
            } catch (IOException e) {
                // Offline: the listed status stays.
            }
        }
        listener.listener.outerActivity.runOnUiThread(
                new OrderHistoryLauncher(listener.listener, listener.purchaseOrders, OrderHelper.buildQuantityMap(orders)));
    }
}
