/*
 * Handles the server's reply to the cart update that AddressCartUpdater sends. Both outcomes first
 * hide loading. A success stores the returned cart, clears the address field's error state and
 * calls onSuccess. A network failure or error status goes through
 * OrderSummaryActivity.showCartErrorAndReset, which ends in onResult(false).
 */
package com.soltator.checkout.activities;

import android.text.TextUtils;

import app.checkout.util.CheckoutUtils;

import com.soltator.checkout.R;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.restmanager.vivinomodels.CartBackend;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public class CartUpdateResponseHandler implements Callback<CartBackend> {
    public final AddressCartUpdater updater;

    public CartUpdateResponseHandler(AddressCartUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onFailure(Call<CartBackend> call, Throwable t) {
        updater.activity.hideLoading();
        OrderSummaryActivity.showCartErrorAndReset(updater.activity, updater.callback, updater.activity.getString(R.string.cart_update_failed));
    }

    @Override
    public void onResponse(Call<CartBackend> call, Response<CartBackend> response) {
        updater.activity.hideLoading();
        if (response.isSuccessful()) {
            CartBackend cart = response.body();
            // setCart saves the cart and then refreshes the whole summary from the saved copy.
            updater.activity.setCart(cart);
            updater.activity.binding.addressField.getEditText().setError(null);
            updater.activity.binding.addressField.setSmokeColor();
            updater.callback.onSuccess();
        } else {
            // Uses the server's message only when the body parses and carries a non-empty message.
            // Otherwise the generic cart_update_failed text is shown.
            ErrorResponse errorResponse = CheckoutUtils.parseErrorResponse(response);
            String errorMessage =
                    errorResponse != null && errorResponse.getError() != null && !TextUtils.isEmpty(errorResponse.getError().getMessage()) ?
                            errorResponse.getError().getMessage() : updater.activity.getString(R.string.cart_update_failed);
            OrderSummaryActivity.showCartErrorAndReset(updater.activity, updater.callback, errorMessage);
        }

    }
}
