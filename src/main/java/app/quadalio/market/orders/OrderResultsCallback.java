package app.quadalio.market.orders;

import com.soltator.marketsection.activities.OrderHistoryTask;

import java.util.ArrayList;

import market.explore.OrderHelper;

/** Stored orders go back to the order history that loaded them, with the orders it shows. */
public class OrderResultsCallback implements OrderHelper.Callback {
    public final OrderHistoryTask owner;
    public final ArrayList items;

    public OrderResultsCallback(OrderHistoryTask owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }
}
