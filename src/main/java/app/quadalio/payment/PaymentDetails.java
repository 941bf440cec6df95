/*
 * Implements CheckoutCallback for Google Pay: when a cart is ready, it asks Google Pay to charge
 * the cart's total.
 */
package app.quadalio.payment;

import android.app.Activity;
import android.util.Log;

import app.quadalio.callbacks.CheckoutCallback;
import app.quadalio.cart.CartManager;
import app.quadalio.checkout.helpers.GooglePayHelper;

import com.soltator.restmanager.vivinomodels.CartBackend;

import org.json.JSONException;

/** Paying a cart with Google Pay: once the cart is filled, Google Pay is asked for its total. */
public class PaymentDetails implements CheckoutCallback {
    public final Activity activity;

    public PaymentDetails(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCartReady(long cartId) {
        // If getCart returns null, the field reads below throw NullPointerException, which is
        // caught as a RuntimeException and logged.
        CartBackend cart = CartManager.getCart(cartId);
        try {
            // The request carries the total, currency and merchant name, or null for the name when
            // the cart has no merchant.
            GooglePayHelper.requestPayment(activity, GooglePayHelper.createPaymentDataRequest(cart.total_amount, cart.currency,
                    cart.merchant != null ? cart.merchant.getName() : null, null));
        } catch (JSONException | RuntimeException e) {
            // A failed request is only logged with the cart id; the user sees no error from this
            // class.
            Log.w("PaymentDetails", "no payment request for cart " + cartId, e);
        }
    }
}
