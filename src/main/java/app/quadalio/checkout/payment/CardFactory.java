package app.quadalio.checkout.payment;

import com.stripe.android.model.Card;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.PaymentMethod;
import com.soltator.jsonModels.address.PrefillBase;
import com.soltator.restmanager.vivinomodels.CartBackend;

import java.util.HashMap;

import app.quadalio.checkout.listeners.RefreshSummaryCallback;
import app.quadalio.checkout.state.CheckoutFormState;
import soltator.web.app.R;

/**
 * Paying by card (through Stripe), as one of the payment options; it also makes the cards of
 * entered card details. Its order comes from the billing screen, or from a card the user paid
 * with before (the prefill).
 */
public class CardFactory extends PaymentOptionState {
    public static final String DEFAULT_TAG = "card";

    public CardFactory() {
        super(R.string.credit_card);
    }

    /** A card of the number and expiry given. */
    public static Card create(String number, Integer expMonth, Integer expYear) {
        return new Card.Builder(number, expMonth, expYear, null).build();
    }

    /** A card of the fields as entered: number, expiry "MM/YY" and CVC. */
    public static Card createCard(String number, String expiry, String cvc) {
        Integer month = null;
        Integer year = null;
        try {
            String[] split = expiry.split("/");
            month = Integer.parseInt(split[0]);
            year = Integer.parseInt(split[1]);
        } catch (Exception e) {
            // an unreadable part stays null, and the card's expiry check fails
        }
        return new Card.Builder(number, month, year, cvc).build();
    }

    /** A card entered on the billing screen (which Stripe took) or a card paid with before makes the order. */
    @Override
    public boolean isReady(CheckoutFormState formState) {
        return purchaseOrder != null || formState.customer != null && formState.customer.last4 != null;
    }

    /**
     * Readies the order of a returning customer: a validated shipping address and a card paid
     * with before make an order without the address screens. The summary then shows again.
     */
    public void loadSummary(CartBackend cart, AddressFormat addressFormat, RefreshSummaryCallback callback) {
        if (purchaseOrder == null && addressFormat != null && addressFormat.prefill != null) {
            PrefillBase shipping = addressFormat.prefill.shipping;
            PrefillBase billing = addressFormat.prefill.billing;
            if (shipping != null && shipping.validated && shipping.address != null && billing != null && billing.customer != null
                    && PaymentMethod.CARD.equals(billing.customer.stripePaymentMethodType)) {
                CheckoutFormState state = new CheckoutFormState();
                state.deliveryAddress = new HashMap<>(shipping.address);
                state.billingAddress = billing.address;
                purchaseOrder = buildOrder(state, DEFAULT_TAG, billing.customer.stripePaymentMethodId);
            }
        }
        callback.run();
    }
}
