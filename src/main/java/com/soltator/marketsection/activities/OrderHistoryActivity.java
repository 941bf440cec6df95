package com.soltator.marketsection.activities;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.quadalio.analytics.AnalyticsEvents;
import app.core.events.market.OrderStatusChangedEvent;
import app.core.market.ReplaceOrderRunnable;
import app.quadalio.market.orders.OrderHistoryAdapter;
import app.market.listeners.OrderHistoryItemCallback;
import app.core.market.orders.OrderHistorySync;
import app.core.market.orders.OrderStatusFetcher;
import app.quadalio.api.ApiClient;
import app.checkout.util.CheckoutUtils;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.PurchaseOrder;
import com.soltator.marketsection.OrderHistoryEmptyFragment;
import com.soltator.marketsection.OrderHistoryOverviewFragment;
import com.soltator.marketsection.R;
import com.soltator.marketsection.dialogfragments.OrderHistoryReorderFailedDialogFragment;
import com.soltator.views.AnimationUtils;
import com.soltator.views.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the first page of the user's orders. It then shows either the overview, updated as order
 * statuses arrive, or an empty-state fragment.
 */
public class OrderHistoryActivity extends OrderHistoryParent {

    public Fragment currentFragment;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_order_history;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.order_history));
        }
        ViewUtils.setActionBarTypeface(this);

        loadOrders();
    }

    @Override
    public void loadOrders() {
        // Without a network connection nothing is requested and the progress view is never shown.
        if (CheckoutUtils.isNetworkAvailable()) {
            AnimationUtils.showView(progressView);
            // Always requests one fixed page: offset 0, 20 orders.
            ApiClient.getInstance().getService().getPurchaseOrders(CoreApplication.getUserId(), 0, 20).enqueue(new OrderHistoryTask(this) {
                @Override
                public void onFailure(Call<ArrayList<PurchaseOrder>> call, Throwable t) {
                    // A network failure closes the screen, just as an unsuccessful response does
                    // below.
                    supportFinishAfterTransition();
                }

                @Override
                public void onResponse(Call<ArrayList<PurchaseOrder>> call, Response<ArrayList<PurchaseOrder>> response) {
                    // The response can arrive after the user has left. Returning here avoids
                    // committing fragments on a finishing activity.
                    if (isFinishing()) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        ArrayList<PurchaseOrder> purchaseOrders = response.body();
                        CoreApplication.tracker.trackEvent(AnalyticsEvents.TrackingEvent.ORDER_HISTORY_ORDERS_SHOW,
                                "Screen", "Orders Overview",
                                "Number of orders", purchaseOrders != null ? purchaseOrders.size() : 0
                        );
                        // A null body and an empty list both lead to the empty-state fragment.
                        if (purchaseOrders != null && !purchaseOrders.isEmpty()) {
                            OrderHistoryItemCallback listener = new OrderHistoryItemCallback(this, purchaseOrders);
                            if (!purchaseOrders.isEmpty()) {
                                // Status lookups run on a separate thread and report back through
                                // the listener. The orders are also handed to OrderHistorySync.
                                new Thread(new OrderStatusFetcher(purchaseOrders, listener)).start();
                            }
                            OrderHistorySync.updateOrders(purchaseOrders);
                        } else {
                            currentFragment = new OrderHistoryEmptyFragment();
                            showFragment(OrderHistoryActivity.this);
                        }
                    } else {
                        supportFinishAfterTransition();
                    }
                }
            });
        }
    }

    @Override
    public void onOrderUpdated(PurchaseOrder order) {
        // Updates apply only while the overview is the current fragment. Posting to the list view
        // runs the update on the main thread.
        if (currentFragment instanceof OrderHistoryOverviewFragment) {
            final OrderHistoryOverviewFragment fragment = (OrderHistoryOverviewFragment) currentFragment;
            fragment.orderList.post(new ReplaceOrderRunnable(fragment, order));
        }
    }

    /**
     * Only the first order whose id matches gets its row refreshed. Events with an empty id are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderStatusChangedEvent event) {
        if (currentFragment instanceof OrderHistoryOverviewFragment) {
            final OrderHistoryOverviewFragment fragment = (OrderHistoryOverviewFragment) currentFragment;
            String purchaseId = event.purchaseId;
            OrderHistoryAdapter adapter = fragment.adapter;
            if (!TextUtils.isEmpty(purchaseId)) {
                List<PurchaseOrder> orders = adapter.orders;
                if (orders != null && !orders.isEmpty()) {
                    // Refresh the row of the order that changed
                    for (PurchaseOrder order : adapter.orders) {
                        if (purchaseId.equals(order.id)) {
                            adapter.notifyItemChanged(adapter.orders.indexOf(order));
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onReorderFailed(String purchaseId) {
        AnimationUtils.hideView(progressView);
        Bundle bundle = new Bundle();
        bundle.putString("purchase_id", purchaseId);
        OrderHistoryReorderFailedDialogFragment fragment = new OrderHistoryReorderFailedDialogFragment();
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), OrderHistoryActivity.class.getSimpleName());
    }

    /**
     * Replaces the container with currentFragment, so that field must be set before calling.
     * Afterwards the progress view is hidden.
     */
    public static void showFragment(final OrderHistoryActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, activity.currentFragment, null);
        transaction.commit();

        AnimationUtils.hideView(activity.progressView);
    }
}
