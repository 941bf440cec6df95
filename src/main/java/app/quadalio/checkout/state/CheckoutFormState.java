package app.quadalio.checkout.state;

import java.io.Serializable;
import java.util.Map;

import app.quadalio.checkout.payment.PaymentOptionState;

/**
 * What the user has entered along the checkout screens, handed from screen to screen as the extra
 * "ARG_ADDRESS_INTENT_DATA". Address maps go from field key to value.
 */
public class CheckoutFormState implements Serializable {
    /** The address form's values as entered. */
    public Map<String, String> formValues;
    public Map<String, String> fieldValues;
    public Map<String, String> addressFields;
    public Map<String, String> address;
    public Map<String, String> fullAddress;
    public Map<String, String> deliveryAddress;
    public Map<String, String> shippingAddress;
    public Map<String, String> billingAddress;
    /** The address billing falls back to when there is neither a delivery nor a billing address. */
    public Map<String, String> fallbackAddress;
    public String state;
    public String zip;
    public String instructions;
    public String deliveryInstructions;
    /** The shipping address Google Pay gave, as lines. */
    public String shippingSummary;
    public boolean formValid;
    public PaymentOptionState paymentOption;
    public PaymentOptionState selectedPayment;
}
