package app.core.market.orders;

import com.soltator.jsonModels.PurchaseOrder;

import java.util.ArrayList;

import market.explore.ResultPublisher;

/** Stores the wines of the orders the history loaded, away from the UI thread. */
public class OrderHistorySync {

    public static void updateOrders(ArrayList<PurchaseOrder> orders) {
        new Thread(new ResultPublisher(orders, null)).start();
    }
}
