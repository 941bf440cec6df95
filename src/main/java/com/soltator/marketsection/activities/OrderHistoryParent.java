/*
 * Shared base of the order history screens. Subclasses give the layout, load the list and show a
 * changed order, while this class handles the progress bar, EventBus registration, reorders and
 * cancellations. A reorder adds the order's wines to the cart one request at a time on a
 * background thread, then opens the resulting cart on the main thread. A cancellation sends the
 * new status, then fetches that order again so only its row changes; if that fetch fails, the
 * whole list is reloaded instead.
 */
package com.soltator.marketsection.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.PurchaseItem;
import com.soltator.jsonModels.PurchaseOrder;
import com.soltator.jsonModels.PurchaseOrderCancelBody;
import com.soltator.jsonModels.Status;
import com.soltator.marketsection.R;
import com.soltator.marketsection.dialogfragments.OrderHistoryCancelOrderDialogFragment;
import com.soltator.requestbodies.PostCartBody;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.AnimationUtils;

import org.greenrobot.eventbus.EventBus;

import app.checkout.util.CheckoutUtils;
import app.quadalio.api.ApiClient;
import app.quadalio.cart.CartManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The order history screen: its layout with the progress view, loading and refreshing the
 * orders, cancelling one that the user confirmed (the row then shows its new status) and ordering
 * one again.
 */
public abstract class OrderHistoryParent extends BaseActivity implements OrderHistoryCancelOrderDialogFragment.OrderCancelListener {

    /**
     * Found in onCreate under the id progress_bar, so each subclass layout needs a view with that
     * id; it is shown while a reorder runs.
     */
    public View progressView;

    public abstract int getLayoutResId();

    public abstract void loadOrders();

    /**
     * Called with the order as fetched again after a successful cancellation.
     */
    public abstract void onOrderUpdated(PurchaseOrder order);

    /**
     * Called on the main thread with the order's id when no cart came back, which includes an
     * order with no wines.
     */
    public abstract void onReorderFailed(String purchaseId);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        progressView = findViewById(R.id.progress_bar);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered while started and unregistered in onStop, so the pair stays balanced;
        // EventBus throws when an object is registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public boolean onSupportNavigateUp() {
        supportFinishAfterTransition();
        return true;
    }

    /**
     * Reloads the whole list; used when a cancelled order cannot be fetched on its own.
     */
    public void refreshOrders() {
        loadOrders();
    }

    /**
     * Orders again: the order's wines go into the user's cart at their prices, as the quantity
     * picker adds wines, and the cart opens; a wine the shop refuses (or no answer) fails the reorder.
     */
    public void reorder(PurchaseOrder order) {
        AnimationUtils.showView(progressView);
        new Thread(() -> {
            // Holds the last cart returned; null means a request failed, threw, or no request ran
            // at all.
            CartBackend cart = null;
            try {
                for (PurchaseItem item : order.items) {
                    // A blocking call, allowed because this runs off the main thread; each wine is
                    // one request, taken in the order's item order.
                    Response<CartBackend> response = ApiClient.getInstance().getService().addItemToCart(new PostCartBody(item.price_id,
                            null, item.vintage.getId(), item.bottleCount), "Order history", null, null, null).execute();
                    cart = response.isSuccessful() ? response.body() : null;
                    if (cart == null) {
                        break;
                    }
                    // Each answer is saved as it comes, so wines added before a later failure stay
                    // in the cart.
                    CartManager.saveCart(cart);
                }
            } catch (Exception e) {
                cart = null;
            }
            // A final copy, since the lambda below cannot capture the reassigned variable.
            CartBackend added = cart;
            runOnUiThread(() -> {
                AnimationUtils.hideView(progressView);
                // the user left the screen meanwhile: no dialog (it can no longer be added) and no cart
                if (isFinishing() || getSupportFragmentManager().isStateSaved()) {
                    return;
                }
                if (added == null) {
                    onReorderFailed(order.id);
                    return;
                }
                startActivity(new Intent(this, ShoppingCartActivity.class).putExtra("ARG_SHOPPING_CART_ID", added.id));
            });
        }).start();
    }

    @Override
    public void onCancelOrder(String purchaseId) {
        PurchaseOrderCancelBody body = new PurchaseOrderCancelBody();
        body.status = Status.Cancelled;
        ApiClient.getInstance().getService().updatePurchaseOrder(purchaseId, null, body).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    ApiClient.getInstance().getService().getPurchaseOrder(purchaseId).enqueue(new Callback<PurchaseOrder>() {
                        @Override
                        public void onResponse(Call<PurchaseOrder> call, Response<PurchaseOrder> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                onOrderUpdated(response.body());
                            } else {
                                refreshOrders();
                            }
                        }

                        @Override
                        public void onFailure(Call<PurchaseOrder> call, Throwable t) {
                            refreshOrders();
                        }
                    });
                } else {
                    // Takes the server's error message when the body parses to one, else a generic
                    // message.
                    ErrorResponse error = CheckoutUtils.parseErrorResponse(response);
                    CoreApplication.showError(OrderHistoryParent.this, error != null && error.error != null
                            ? error.error.message : getString(R.string.something_went_wrong_please_try_again_later));
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                CoreApplication.showNoConnectionError(OrderHistoryParent.this);
            }
        });
    }
}
