package app.quadalio.checkout.payment;

import android.content.Intent;
import android.net.Uri;

import com.soltator.checkout.activities.OrderSummaryBaseActivity;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.jsonModels.PurchaseOrderFull;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.restmanager.vivinomodels.CartBackend;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.Map;

import app.quadalio.checkout.state.CheckoutFormState;
import app.quadalio.common.PaymentHelper;
import app.quadalio.events.order.PurchaseOrderEvent;

/**
 * A way to pay offered at checkout: its title and label, shown in the list of payment options, and
 * the order it pays once the user's address and payment details are complete.
 */
public class PaymentOptionState implements Serializable {
    public int titleRes;
    public int titleResId;
    public int labelRes;
    /** The order this option pays, when it is ready to be placed. */
    public PurchaseOrderBody purchaseOrder;
    public long cartId;
    /** The price this option pays, with shipping, label and tax (a wine club tier has the price alone). */
    public Double price;
    public Double shippingPrice;
    public String priceLabel;
    public Double taxPrice;

    public PaymentOptionState(int titleRes) {
        this.titleRes = this.titleResId = this.labelRes = titleRes;
    }

    /** Told which payment option the user picked and whether the order can be placed with it. */
    public interface PaymentSelectionListener {
        void onPaymentSelected(PaymentOptionState paymentOption, boolean readyToOrder);
    }

    /** A screen that shows the payment options, with its way to pay through Google Pay. */
    public interface OptionCallback {
        PaymentHelper getPaymentHelper();
    }

    /** Told that the payment details are complete (the order to review), or that they failed. */
    public interface ReviewListener {
        void onReviewOrder(PurchaseOrderBody purchaseOrderBody);

        void onError();
    }

    /** Shows the option on the summary: the screen learns whether its order can be placed now. */
    public void bind(CartBackend cart, AddressFormat addressFormat, OrderSummaryBaseActivity activity) {
        cartId = cart != null ? cart.id : 0;
        activity.onPaymentSelected(this, isReady(activity.addressIntentData));
    }

    public void setPrices(Double price, Double shippingPrice, String priceLabel, Double taxPrice) {
        this.price = price;
        this.shippingPrice = shippingPrice;
        this.priceLabel = priceLabel;
        this.taxPrice = taxPrice;
    }

    /** Whether the order can be placed with this option and what the user entered. */
    public boolean isReady(CheckoutFormState formState) {
        return prepareOrder(formState) != null;
    }

    /** The order to place with this option from what the user entered, or null while something is missing. */
    public PurchaseOrderBody prepareOrder(CheckoutFormState formState) {
        return purchaseOrder;
    }

    /** Places the order: the order summary checks it out. */
    public void placeOrder() {
        EventBus.getDefault().post(new PurchaseOrderEvent(cartId, purchaseOrder));
    }

    /** The result of the screen this option opened to pay. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The payment page sent the user back to the app (uri) for the order. */
    public void handleReturn(Uri uri, PurchaseOrderFull purchaseOrder) {
    }

    /** Where the payment page sends the user back to, for the cart. */
    public static String buildPayConfirmUrl(long cartId) {
        return "vivinopayment2://payment?cart_id=" + cartId;
    }

    /** The order of the entered addresses, paid the way given (with the card's payment source). */
    public static PurchaseOrderBody buildOrder(CheckoutFormState formState, String paymentType, String sourceId) {
        Map<String, String> delivery = formState.deliveryAddress != null ? formState.deliveryAddress : formState.shippingAddress;
        if (delivery == null) {
            return null;
        }
        PurchaseOrderBody order = new PurchaseOrderBody();
        order.shipping = new PurchaseOrderBody.Shipping();
        order.shipping.address = new Address();
        order.shipping.address.country = delivery.get("country");
        order.shipping.address.state = delivery.get("state");
        order.shipping.address.zip = delivery.get("zip");
        order.shipping.email = delivery.get("email");
        order.shipping.fullAddress = delivery;
        order.payment = new PurchaseOrderBody.Payment();
        order.payment.type = paymentType;
        order.payment.source_id = sourceId;
        order.payment.fullAddress = formState.billingAddress != null ? formState.billingAddress : delivery;
        order.shipping_instructions = formState.deliveryInstructions;
        return order;
    }
}
