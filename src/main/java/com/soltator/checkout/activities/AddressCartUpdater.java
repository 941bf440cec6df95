/*
 * Keeps the cart in step with an address the user edited on the order summary screen. It is handed
 * to CartManager.resolveAddress as the listener for the shipping country's address format. Once
 * the format arrives, it builds one PutCartBody and sends it with updateCart.
 * CartUpdateResponseHandler then reads this object's public fields to reach the activity and the
 * caller's ResultCallback. On a format error it ends the flow itself with onResult(false).
 */
package com.soltator.checkout.activities;

import android.text.TextUtils;

import app.checkout.util.CheckoutUtils;
import app.quadalio.api.ApiClient;
import app.quadalio.cart.AddressValidator;
import app.quadalio.cart.CartManager;

import com.soltator.checkout.R;
import com.soltator.jsonModels.ShipTo;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.requestbodies.PutCartBody;

/**
 * Updates the cart with the entered country, and with state and zip only when ship_to requires
 * them and they are non-empty. Otherwise the cart's current values are kept. The coupon code,
 * ice pack and carrier service are resent from the cart.
 */
public class AddressCartUpdater implements CartManager.CartHolder {
    /**
     * Public so that CartUpdateResponseHandler can reach the screen and the callback through this
     * instance once the update returns.
     */
    public final OrderSummaryActivity activity;
    public final String country;
    public final String state;
    public final String zip;
    public final OrderSummaryActivity.ResultCallback callback;

    public AddressCartUpdater(OrderSummaryActivity activity, String country, String state, String zip, OrderSummaryActivity.ResultCallback callback) {
        this.activity = activity;
        this.country = country;
        this.state = state;
        this.zip = zip;
        this.callback = callback;
    }

    @Override
    public void onAddressResolved(AddressFormat addressFormat) {
        // With no resolved format, shipTo is null and the null is passed on to the
        // AddressValidator checks.
        ShipTo shipTo = addressFormat != null ? addressFormat.ship_to : null;
        String couponCode = activity.cart.coupon_discount != null ? activity.cart.coupon_discount.code : null;
        // Each field falls back to the cart's current value. For example, an empty country keeps
        // cart.shipping_country, and a non-empty zip is still dropped when the format does not
        // require one.
        final PutCartBody body = new PutCartBody(couponCode,
                !TextUtils.isEmpty(country) ? country : activity.cart.shipping_country,
                AddressValidator.requiresState(shipTo) && !TextUtils.isEmpty(state) ? state : activity.cart.shipping_state,
                activity.cart.ice_pack, AddressValidator.requiresZip(shipTo) && !TextUtils.isEmpty(zip) ? zip : activity.cart.shipping_zip, activity.cart.carrier_service_system_id);

        // The update runs asynchronously, and the handler is given this updater so it can later
        // hide loading and report through the same callback.
        ApiClient.getInstance().getService().updateCart(activity.cart.id, body).enqueue(new CartUpdateResponseHandler(this));
    }

    @Override
    public void onAddressError(String errorMessage, String details) {
        // Clears the loading state that validateAddress showed before it started the address
        // lookup.
        activity.hideLoading();
        CheckoutUtils.showSnackbarMessage(activity, activity.getString(R.string.something_went_wrong_please_try_again_later));
        callback.onResult(false);
    }
}
