/*
 * Swaps the order-history activity over to its overview screen. When run, it puts the orders list
 * and the quadalio map into a Bundle, gives that bundle to a new OrderHistoryOverviewFragment,
 * stores the fragment as the activity's currentFragment and calls
 * OrderHistoryActivity.showFragment. showFragment receives only the activity, so currentFragment
 * has to be assigned first for the new fragment to be the one it can reach.
 */
package app.market.listeners;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.soltator.marketsection.OrderHistoryOverviewFragment;
import com.soltator.marketsection.activities.OrderHistoryActivity;
import com.soltator.marketsection.activities.OrderHistoryTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Runnable that hands the loaded orders and their quadalio to a new OrderHistoryOverviewFragment
 * and shows it.
 */
public final class OrderHistoryLauncher implements Runnable {
    public final OrderHistoryTask listener;
    public final ArrayList purchaseOrders;
    public final HashMap purchaseOrderQuadalio;

    public OrderHistoryLauncher(OrderHistoryTask listener, ArrayList purchaseOrders, HashMap purchaseOrderQuadalio) {
        this.listener = listener;
        this.purchaseOrders = purchaseOrders;
        this.purchaseOrderQuadalio = purchaseOrderQuadalio;
    }

    @Override
    public final void run() {
        OrderHistoryTask listener = this.listener;
        ArrayList purchaseOrders = this.purchaseOrders;
        HashMap purchaseOrderQuadalio = this.purchaseOrderQuadalio;
        OrderHistoryActivity activity = listener.outerActivity;
        Bundle bundle = new Bundle();
        // These two keys are the names under which the fragment finds its arguments; both values
        // are stored as Serializable, so the list and map contents must be serializable when the
        // bundle is saved.
        bundle.putSerializable("purchase_orders", purchaseOrders);
        bundle.putSerializable("purchase_order_quadalio", purchaseOrderQuadalio);
        Fragment fragment = new OrderHistoryOverviewFragment();
        fragment.setArguments(bundle);
        activity.currentFragment = fragment;
        OrderHistoryActivity.showFragment(listener.outerActivity);
    }
}
