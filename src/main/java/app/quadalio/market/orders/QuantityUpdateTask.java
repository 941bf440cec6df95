/*
 * Runs on the UI thread and merges freshly computed bottle counts into the order history adapter,
 * then redraws every row.
 */
package app.quadalio.market.orders;

import com.soltator.marketsection.OrderHistoryOverviewFragment;
import com.soltator.marketsection.activities.OrderHistoryTask;

import java.util.ArrayList;
import java.util.HashMap;

/** On the UI thread: the order history's rows show the bottles of the stored orders. */
public final class QuantityUpdateTask implements Runnable {
    public final OrderHistoryTask owner;
    public final ArrayList items;
    /**
     * Maps an order id to the bottle count of each of its rows, in the same shape as
     * OrderHistoryAdapter.quantities.
     */
    public final HashMap<String, HashMap<Integer, Long>> quantities;

    public QuantityUpdateTask(OrderHistoryTask owner, ArrayList items, HashMap<String, HashMap<Integer, Long>> quantities) {
        this.owner = owner;
        this.items = items;
        this.quantities = quantities;
    }

    @Override
    public void run() {
        // Counts are applied only while the overview fragment is current. Otherwise they are
        // dropped, and nothing redraws later.
        if (owner.outerActivity.currentFragment instanceof OrderHistoryOverviewFragment) {
            OrderHistoryAdapter adapter = ((OrderHistoryOverviewFragment) owner.outerActivity.currentFragment).adapter;
            // putAll replaces the whole inner map for each order id present here and keeps other
            // orders' counts.
            adapter.quantities.putAll(quantities);
            adapter.notifyDataSetChanged();
        }
    }
}
