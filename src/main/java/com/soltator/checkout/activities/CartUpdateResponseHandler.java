package com.soltator.checkout.activities;

import android.text.TextUtils;

import app.checkout.util.CheckoutUtils;

import com.soltator.checkout.R;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.restmanager.vivinomodels.CartBackend;

import u.a0;
import u.d;
import u.f_2;

/**
 * Completes AddressCartUpdater's cart update. Loading is hidden first on every path.
 */
public class CartUpdateResponseHandler implements f_2<CartBackend> {
    public final AddressCartUpdater updater;

    public CartUpdateResponseHandler(AddressCartUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void k(d<CartBackend> call, Throwable t) {
        updater.activity.hideLoading();
        OrderSummaryActivity.showCartErrorAndReset(updater.activity, updater.callback, updater.activity.getString(R.string.cart_update_failed));
    }

    @Override
    public void w(d<CartBackend> call, a0<CartBackend> response) {
        updater.activity.hideLoading();
        if (response.a()) {
            CartBackend cart = response.b;
            // setCart saves and refreshes the screen before the address error is cleared and
            // onSuccess runs.
            updater.activity.setCart(cart);
            updater.activity.binding.addressField.getEditText().setError(null);
            updater.activity.binding.addressField.setSmokeColor();
            updater.callback.onSuccess();
        } else {
            ErrorResponse errorResponse = CheckoutUtils.parseErrorResponse(response);
            // An empty server message falls back to cart_update_failed. checkout, by contrast,
            // shows an empty message as is.
            String errorMessage =
                    errorResponse != null && errorResponse.getError() != null && !TextUtils.isEmpty(errorResponse.getError().getMessage()) ?
                            errorResponse.getError().getMessage() : updater.activity.getString(R.string.cart_update_failed);
            OrderSummaryActivity.showCartErrorAndReset(updater.activity, updater.callback, errorMessage);
        }

    }
}
