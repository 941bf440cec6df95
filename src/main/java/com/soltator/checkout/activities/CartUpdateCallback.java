/*
 * Handles the reply to the cart update that AddressFormatCallback sends, and reaches the activity,
 * its loader, its form and the source through that callback's public fields. The loader is hidden
 * in every case. A successful reply stores the cart and moves on to billing. Any failure shows a
 * message, and two known error codes also mark a form field.
 */
package com.soltator.checkout.activities;

import android.text.TextUtils;
import android.view.View;

import app.checkout.util.CheckoutUtils;
import app.quadalio.cart.CartManager;

import com.soltator.checkout.R;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.restmanager.vivinomodels.CartBackend;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public class CartUpdateCallback implements Callback<CartBackend> {
    private final AddressFormatCallback callback;

    public CartUpdateCallback(AddressFormatCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Call<CartBackend> call, Throwable t) {
        callback.addressActivity.loadingContainer.setVisibility(View.GONE);
        CheckoutUtils.showSnackbarMessage(callback.addressActivity, callback.addressActivity.getString(R.string.cart_update_failed));
    }

    @Override
    public void onResponse(Call<CartBackend> call, Response<CartBackend> response) {
        // The loader is hidden before branching, so both successful and error replies clear it;
        // onFailure clears it on its own.
        callback.addressActivity.loadingContainer.setVisibility(View.GONE);
        if (response.isSuccessful()) {
            // The returned cart is stored through CartManager before the activity moves to billing
            // with the source that AddressFormatCallback was built with.
            CartManager.saveCart(response.body());
            callback.addressActivity.proceedToBilling(callback.source);
        } else {
            ErrorResponse errorResponse = CheckoutUtils.parseErrorResponse(response);
            if (errorResponse != null && errorResponse.getError() != null) {
                // An error with an empty message falls back to the generic cart update text.
                if (!TextUtils.isEmpty(errorResponse.getError().getMessage())) {
                    CheckoutUtils.showSnackbarMessage(callback.addressActivity, errorResponse.getError().getMessage());
                } else {
                    CheckoutUtils.showSnackbarMessage(callback.addressActivity, callback.addressActivity.getString(R.string.cart_update_failed));
                }
                // The field error is set alongside the snackbar, with the same message, which may
                // be empty here. Other codes get only the snackbar.
                if ("no_shipping_country".equals(errorResponse.getError().getCode())) {
                    callback.addressActivity.addressForm.setFieldError("country", errorResponse.getError().getMessage());
                } else if ("no_shipping_state".equals(errorResponse.getError().getCode())) {
                    callback.addressActivity.addressForm.setFieldError("state", errorResponse.getError().getMessage());
                }
            } else {
                // Reached when the error body can't be parsed or has no error object.
                CheckoutUtils.showSnackbarMessage(callback.addressActivity, callback.addressActivity.getString(R.string.cart_update_failed));
            }
        }
    }
}
