package com.soltator.checkout.activities;

import android.text.TextUtils;
import android.view.View;

import app.checkout.util.CheckoutUtils;
import app.quadalio.cart.AddressValidator;
import app.quadalio.cart.CartManager;
import app.quadalio.api.ApiClient;

import com.soltator.checkout.R;
import com.soltator.jsonModels.ShipTo;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.requestbodies.PutCartBody;

/**
 * Created only by validateAndContinue when the cart is non-null, so cart is used here without a
 * check. Continues the cart update once the address format is known.
 */
public class AddressFormatCallback implements CartManager.CartHolder {
    public final String state;
    public final String zip;
    public final String source;
    public final DeliveryAddressActivity addressActivity;

    public AddressFormatCallback(DeliveryAddressActivity activity, String state, String zip, String source) {
        this.addressActivity = activity;
        this.state = state;
        this.zip = zip;
        this.source = source;
    }

    @Override
    public void onAddressFormat(AddressFormat addressFormat) {
        ShipTo shipTo = null;
        if (addressFormat != null) {
            shipTo = addressFormat.ship_to;
        }
        // The form's state and zip are used only when ship_to requires them and they are
        // non-empty; otherwise the cart's values stay. The activity's country is preferred over
        // the cart's. A null format passes a null ship_to to the validators. The chosen carrier
        // service stays, as the coupon and ice pack do.
        PutCartBody putCartBody = new PutCartBody(addressActivity.cart.coupon_discount != null ? addressActivity.cart.coupon_discount.code : null, !TextUtils.isEmpty(addressActivity.country) ? addressActivity.country : addressActivity.cart.shipping_country
                , AddressValidator.isStateRequired(shipTo) && !TextUtils.isEmpty(state) ? state : addressActivity.cart.shipping_state, addressActivity.cart.ice_pack
                , AddressValidator.isZipRequired(shipTo) && !TextUtils.isEmpty(zip) ? zip : addressActivity.cart.shipping_zip, addressActivity.cart.carrier_service_system_id);

        ApiClient.getInstance().getService().updateCart(addressActivity.cart.id, putCartBody).enqueue(new CartUpdateCallback(this));
    }

    @Override
    public void onAddressFormatError(String errorCode, String errorMessage) {
        // Hides the loader shown in validateAndContinue. The user stays on the form.
        addressActivity.loadingContainer.setVisibility(View.GONE);
        CheckoutUtils.showSnackbarMessage(addressActivity, addressActivity.getString(R.string.something_went_wrong_please_try_again_later));
    }
}
