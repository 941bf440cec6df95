package app.quadalio.checkout.helpers;

import android.app.Activity;

import com.google.android.gms.wallet.PaymentsClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Currency;

/** Paying with Google Pay: whether the device can, and the request for a payment (card, through Stripe). */
public class GooglePayHelper {

    /** The request code the payment's result comes back with. */
    public static final int REQUEST_PAYMENT = 4456;
    private static GooglePayHelper instance;
    private final PaymentsClient client = new PaymentsClient();

    public interface GooglePayCallback {
        void onSuccess();

        void onFailure();
    }

    public static synchronized GooglePayHelper getInstance() {
        if (instance == null) {
            instance = new GooglePayHelper();
        }
        return instance;
    }

    /** Tells the callback whether Google Pay can pay with a card here. */
    public void checkAvailability(Activity activity, GooglePayCallback callback) {
        boolean ready;
        try {
            ready = client.isReadyToPay(new JSONObject().put("apiVersion", 2).put("apiVersionMinor", 0)
                    .put("allowedPaymentMethods", new JSONArray().put(cardMethod(null))));
        } catch (JSONException e) {
            ready = false;
        }
        if (ready) {
            callback.onSuccess();
        } else {
            callback.onFailure();
        }
    }

    public void checkReadyToPay(Activity activity, GooglePayCallback callback) {
        checkAvailability(activity, callback);
    }

    /** The request to pay price in currency to the merchant, the card going to Stripe with its key. */
    public static JSONObject createPaymentDataRequest(Number price, Currency currency, String merchantName,
            String stripePublishableKey) throws JSONException {
        return new JSONObject().put("apiVersion", 2).put("apiVersionMinor", 0)
                .put("allowedPaymentMethods", new JSONArray().put(cardMethod(stripePublishableKey)))
                .put("transactionInfo", new JSONObject().put("totalPriceStatus", "FINAL")
                        .put("totalPrice", String.valueOf(price)).put("currencyCode", currency.getCurrencyCode()))
                .put("merchantInfo", new JSONObject().put("merchantName", merchantName))
                .put("shippingAddressRequired", true);
    }

    private static JSONObject cardMethod(String stripePublishableKey) throws JSONException {
        JSONObject method = new JSONObject().put("type", "CARD").put("parameters", new JSONObject()
                .put("allowedAuthMethods", new JSONArray().put("PAN_ONLY").put("CRYPTOGRAM_3DS"))
                .put("allowedCardNetworks", new JSONArray().put("MASTERCARD").put("VISA").put("AMEX")));
        if (stripePublishableKey != null) {
            method.put("tokenizationSpecification", new JSONObject().put("type", "PAYMENT_GATEWAY")
                    .put("parameters", new JSONObject().put("gateway", "stripe").put("stripe:publishableKey", stripePublishableKey)));
        }
        return method;
    }

    /** Asks Google Pay for the payment; the result comes to the activity's onActivityResult with REQUEST_PAYMENT. */
    public static void requestPayment(Activity activity, JSONObject paymentDataRequest) {
        getInstance().client.loadPaymentData(activity, paymentDataRequest, REQUEST_PAYMENT);
    }
}
