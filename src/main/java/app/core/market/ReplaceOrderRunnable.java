/*
 * Replaces the first order in the fragment adapter's list whose id equals the fetched order's id,
 * then posts OrderStatusChangedEvent for that id on the default EventBus.
 */
package app.core.market;

import com.soltator.jsonModels.PurchaseOrder;
import com.soltator.marketsection.OrderHistoryOverviewFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import app.core.events.market.OrderStatusChangedEvent;

/** Puts an order fetched anew in place of the shown one with its id, and tells its status changed. */
public final class ReplaceOrderRunnable implements Runnable {
    public final OrderHistoryOverviewFragment fragment;
    public final PurchaseOrder order;

    public ReplaceOrderRunnable(OrderHistoryOverviewFragment fragment, PurchaseOrder order) {
        this.fragment = fragment;
        this.order = order;
    }

    @Override
    public void run() {
        // The adapter's list is changed in place, and the adapter is not notified here.
        List<PurchaseOrder> orders = fragment.adapter.orders;
        for (int i = 0; i < orders.size(); i++) {
            // The loop returns after the first match; an order with no match changes nothing and
            // posts no event.
            if (orders.get(i).id.equals(order.id)) {
                orders.set(i, order);
                EventBus.getDefault().post(new OrderStatusChangedEvent(order.id));
                return;
            }
        }
    }
}
