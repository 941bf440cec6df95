/*
 * Receives the reply to the cart update sent when a shipping option is tapped. On success it
 * stores the returned cart with CartManager, sets the adapter's loading flag, hands the cart to
 * the order summary activity and refreshes it. On an error response or a network failure it rolls
 * the selection back to the stored cart's carrier service id, redraws the rows and shows an error
 * dialog. The loading indicator is hidden on every path.
 */
package app.checkout.shipping;

import app.checkout.util.CheckoutUtils;
import app.quadalio.cart.CartManager;

import com.soltator.checkout.R;
import com.soltator.checkout.activities.OrderSummaryActivity;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.restmanager.vivinomodels.CartBackend;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartUpdateCallback implements Callback<CartBackend> {
    public final ShippingOptionsAdapter adapter;

    public CartUpdateCallback(ShippingOptionsAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The stored cart still holds the previous service id, because saveCart runs only on success.
     */
    public final void handleFailure(Response<CartBackend> response) {
        CartBackend cart = CartManager.getCart(adapter.cartId);
        adapter.selectedServiceId = cart.carrier_service_system_id;

        int count = adapter.getItemCount();
        adapter.renderContext.notifyItemRangeChanged(adapter, 0, count);

        ErrorResponse errorResponse = CheckoutUtils.parseErrorResponse(response);
        // Falls back to the oops_error string when no error body is parsed or it has no error;
        // otherwise shows the server's message.
        String message = errorResponse == null || errorResponse.getError() == null ? adapter.context.getString(R.string.oops_error) : errorResponse.getError().getMessage();
        ((OrderSummaryActivity.ShippingCallbacks) adapter.callbacks).activity.showErrorDialog(message);
    }

    @Override
    public void onFailure(Call<CartBackend> call, Throwable t) {
        // A network failure has no response, so null is passed in.
        handleFailure(null);
        ((OrderSummaryActivity.ShippingCallbacks) adapter.callbacks).activity.hideLoading();
    }

    @Override
    public void onResponse(Call<CartBackend> call, Response<CartBackend> response) {
        if (response.isSuccessful()) {
            CartBackend cart = response.body();
            CartManager.saveCart(cart);
            // Set to true only on success; nothing in this callback sets it back.
            adapter.loading.set(true);
            ((OrderSummaryActivity.ShippingCallbacks) adapter.callbacks).activity.cart = cart;
            ((OrderSummaryActivity.ShippingCallbacks) adapter.callbacks).activity.refreshCart();
        } else {
            handleFailure(response);
        }

        ((OrderSummaryActivity.ShippingCallbacks) adapter.callbacks).activity.hideLoading();
    }
}
