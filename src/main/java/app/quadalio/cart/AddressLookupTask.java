/*
 * Sends one blocking cart update that carries the given state and zip along with the cart's coupon
 * code and ice-pack choice. A successful answer replaces the cart kept in CartManager. A refusal
 * or an exception leaves the kept cart as it was, and the listener gets the country code used with
 * the resulting message.
 */
package app.quadalio.cart;

import android.app.Activity;

import com.soltator.jsonModels.ErrorResponse;
import com.soltator.requestbodies.PutCartBody;
import com.soltator.restmanager.vivinomodels.CartBackend;

import app.checkout.util.CheckoutUtils;
import app.quadalio.api.ApiClient;
import retrofit2.Response;
import soltator.web.app.R;

/**
 * Moves the cart to the state and zip code of the order's address (on a background thread) and
 * keeps the cart the server returns; the listener is told on the main thread, with what changed
 * or the server's refusal.
 */
public class AddressLookupTask implements Runnable {
    public final String countryCode;
    public final CartBackend cart;
    public final Activity activity;
    public final CartManager.AddressLookupListener listener;
    public final String carrierServiceId;
    public final String state;
    public final String zip;

    public AddressLookupTask(String countryCode, CartBackend cart, Activity activity, CartManager.AddressLookupListener listener,
            String carrierServiceId, String state, String zip) {
        // A null country or carrier falls back to the cart's current shipping country and carrier
        // service, so a caller may pass only the state and zip.
        this.countryCode = countryCode != null ? countryCode : cart.shipping_country;
        this.cart = cart;
        this.activity = activity;
        this.listener = listener;
        this.carrierServiceId = carrierServiceId != null ? carrierServiceId : cart.carrier_service_system_id;
        this.state = state;
        this.zip = zip;
    }

    @Override
    public void run() {
        String message;
        try {
            PutCartBody body = new PutCartBody(cart.coupon_discount != null ? cart.coupon_discount.code : null, countryCode, state,
                    cart.ice_pack, zip, carrierServiceId);
            Response<CartBackend> response = ApiClient.getInstance().getService().updateCart(cart.id, body).execute();
            if (response.isSuccessful()) {
                CartManager.saveCart(response.body());
                message = activity.getString(R.string.cart_updated_for_address);
            } else {
                ErrorResponse error = CheckoutUtils.parseErrorResponse(response);
                // The message is null when the error body is unreadable or has no error text, and
                // an exception below also yields null. The success text comes from a resource, so
                // a null message always marks a failure.
                message = error != null && error.error != null ? error.error.message : null;
            }
        } catch (Exception e) {
            message = null;
        }
        // message is assigned in several branches and so is not effectively final; this copy is
        // what the lambda captures.
        String result = message;
        activity.runOnUiThread(() -> listener.onResult(countryCode, result));
    }
}
