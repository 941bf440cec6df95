/*
 * Handles a tap on a shipping option row. If the tapped carrier service differs from the adapter's
 * selected one, it shows loading and builds a PutCartBody from the stored cart plus the new
 * service id, then sends it through updateCart with a CartUpdateCallback. The selection changes
 * and every row is redrawn straight away, before the server answers. CartUpdateCallback later
 * restores the old id on failure and hides loading.
 */
package app.checkout.shipping;

import android.view.View;

import app.quadalio.cart.CartManager;
import app.quadalio.api.ApiClient;
import app.main.checkout.holders.ShippingOptionViewHolder;

import com.soltator.checkout.activities.OrderSummaryActivity;
import com.soltator.databasemanager.othermodels.CarrierService;
import com.soltator.databasemanager.othermodels.Coupon;
import com.soltator.requestbodies.PutCartBody;
import com.soltator.restmanager.vivinomodels.CartBackend;

public final class CarrierServiceClickListener implements View.OnClickListener {

    public final ShippingOptionsAdapter adapter;
    public final ShippingOptionViewHolder holder;

    public CarrierServiceClickListener(ShippingOptionsAdapter adapter, ShippingOptionViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View it) {
        ShippingOptionsAdapter shippingAdapter = adapter;
        ShippingOptionViewHolder viewHolder = holder;

        // The holder's adapter position is mapped through config.toDataPosition before it indexes
        // services.
        CarrierService service = shippingAdapter.services.get(shippingAdapter.config.toDataPosition(viewHolder.getAdapterPosition()));
        // Tapping the row that is already selected does nothing: no request is sent and loading is
        // not shown.
        if (!shippingAdapter.selectedServiceId.equals(service.carrierServiceSystemId)) {
            ((OrderSummaryActivity.ShippingCallbacks) shippingAdapter.callbacks)
                    .activity.showLoading();
            CartBackend cart = CartManager.getCart(shippingAdapter.cartId);
            Coupon coupon = cart.coupon_discount;
            // A null coupon is sent as a null code. Country, state, ice pack and zip are copied
            // from the stored cart, so only the carrier service differs from what is stored.
            PutCartBody body = new PutCartBody(
                    coupon != null ? coupon.code : null,
                    cart.shipping_country,
                    cart.shipping_state,
                    cart.ice_pack,
                    cart.shipping_zip,
                    service.carrierServiceSystemId);

            ApiClient.getInstance().getService().updateCart(shippingAdapter.cartId, body).enqueue(new CartUpdateCallback(shippingAdapter));
            // Set right after enqueue, before any reply; on failure CartUpdateCallback resets it
            // from the stored cart.
            shippingAdapter.selectedServiceId = service.carrierServiceSystemId;

            // Redraws rows 0 to getItemCount so both the old and the new selection update.
            int count = shippingAdapter.getItemCount();
            shippingAdapter.renderContext.notifyItemRangeChanged(shippingAdapter, 0, count);
        }

    }
}
