/*
 * Builds this option's order from a Google Pay result: bind keeps the summary activity, then
 * handleActivityResult reads the returned JSON for the Stripe token id and the shipping address,
 * makes the order through buildOrder with type "google_pay", and hands control back to the
 * activity. bind has to run before a result arrives, because the result handling uses the stored
 * activity.
 */
package app.quadalio.checkout.payment;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.wallet.PaymentData;
import com.soltator.checkout.activities.OrderSummaryBaseActivity;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.restmanager.vivinomodels.CartBackend;

import org.json.JSONObject;

import java.util.HashMap;

import app.quadalio.checkout.state.CheckoutFormState;
import soltator.web.app.R;

/**
 * Paying with Google Pay, as one of the payment options: Google Pay's answer holds the card's
 * Stripe token and the shipping address, which make the order; the summary then places it.
 */
public class GooglePayItem extends PaymentOptionState {
    public static final String LOG_TAG = "GooglePay";
    /**
     * The field is transient, so it is left out when the option is serialized and stays null until
     * bind sets it again.
     */
    private transient OrderSummaryBaseActivity activity;

    public GooglePayItem() {
        super(R.string.google_pay);
    }

    @Override
    public void bind(CartBackend cart, AddressFormat addressFormat, OrderSummaryBaseActivity activity) {
        this.activity = activity;
        super.bind(cart, addressFormat, activity);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK returns at once and leaves purchaseOrder as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            PaymentData paymentData = b.i.a.e.f.l.p.b_2.m(data, "com.google.android.gms.wallet.PaymentData", PaymentData.CREATOR);
            JSONObject json = new JSONObject(paymentData.g);
            // The "token" value is itself JSON text, so it is parsed a second time and only its
            // "id" is passed on as the order's source id.
            String token = new JSONObject(json.getJSONObject("paymentMethodData").getJSONObject("tokenizationData")
                    .getString("token")).getString("id");
            JSONObject address = json.getJSONObject("shippingAddress");
            CheckoutFormState state = new CheckoutFormState();
            state.deliveryAddress = new HashMap<>();
            state.deliveryAddress.put("name", address.optString("name"));
            state.deliveryAddress.put("street", address.optString("address1"));
            state.deliveryAddress.put("city", address.optString("locality"));
            // State and email fall back to null when missing; the other fields fall back to an
            // empty string.
            state.deliveryAddress.put("state", address.optString("administrativeArea", null));
            state.deliveryAddress.put("zip", address.optString("postalCode"));
            // The country code is lowercased, so "NL" is stored as "nl".
            state.deliveryAddress.put("country", address.optString("countryCode").toLowerCase());
            state.deliveryAddress.put("email", json.optString("email", null));
            state.deliveryInstructions = activity.addressIntentData.deliveryInstructions;
            purchaseOrder = buildOrder(state, "google_pay", token);
        } catch (Exception e) {
            // Any missing key or unreadable JSON is only logged, and purchaseOrder keeps whatever
            // value it had before.
            Log.e(LOG_TAG, "unreadable payment", e);
        }
        activity.hideLoading();
        if (purchaseOrder != null) {
            activity.onPaymentCompleted();
        }
    }
}
