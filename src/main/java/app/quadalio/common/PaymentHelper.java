/*
 * Starts Google Pay for the summary's cart. It marks the Google Pay entry in the payment list as
 * selected, then asks for payment of the cart's total in its currency, naming the merchant.
 */
package app.quadalio.common;

import com.soltator.checkout.activities.OrderSummaryBaseActivity;
import com.soltator.restmanager.vivinomodels.CartBackend;

import org.json.JSONException;

import app.checkout.util.CheckoutUtils;
import app.quadalio.checkout.helpers.GooglePayHelper;
import app.quadalio.checkout.payment.GooglePayItem;
import soltator.web.app.R;

/** The order summary's payments through Google Pay: the Google Pay option is chosen and asked for the cart's total. */
public class PaymentHelper {
    public final OrderSummaryBaseActivity activity;

    public PaymentHelper(OrderSummaryBaseActivity activity) {
        this.activity = activity;
    }

    public void requestGooglePay() {
        // When several entries are Google Pay the last one is selected; when none is, the
        // selection stays as it was.
        for (Object item : activity.paymentMethodsAdapter.items) {
            if (item instanceof GooglePayItem) {
                activity.paymentMethodsAdapter.selected = (GooglePayItem) item;
            }
        }
        CartBackend cart = activity.getCart2();
        try {
            // A cart without a merchant is sent with an empty merchant name; the Stripe
            // publishable key comes from the app's string resources.
            GooglePayHelper.requestPayment(activity, GooglePayHelper.createPaymentDataRequest(cart.total_amount, cart.currency,
                    cart.merchant != null ? cart.merchant.name : "", activity.getString(R.string.STRIPE_PUBLISHABLE_KEY)));
        } catch (JSONException | RuntimeException e) {
            // A JSON error or any runtime error while building or sending the request, such as a
            // null cart, shows a generic error.
            CheckoutUtils.showGenericError(activity);
        }
    }
}
