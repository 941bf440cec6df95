package app.quadalio.checkout.state;

import java.io.Serializable;
import java.util.HashMap;

import com.soltator.jsonModels.address.Customer;

import app.quadalio.checkout.payment.PaymentOptionState;

/**
 * What the user has entered along the checkout screens, handed from screen to screen as the extra
 * "ARG_ADDRESS_INTENT_DATA". Address maps go from field key to value.
 */
public class CheckoutFormState implements Serializable {
    /** The address form's values as entered. */
    public HashMap<String, String> formValues;
    public HashMap<String, String> fieldValues;
    public HashMap<String, String> addressFields;
    public HashMap<String, String> address;
    public HashMap<String, String> fullAddress;
    public HashMap<String, String> deliveryAddress;
    public HashMap<String, String> shippingAddress;
    public HashMap<String, String> billingAddress;
    /** The address billing falls back to when there is neither a delivery nor a billing address. */
    public HashMap<String, String> fallbackAddress;
    public String state;
    public String zip;
    public String instructions;
    public String deliveryInstructions;
    /** The shipping address Google Pay gave, as lines. */
    public String shippingSummary;
    public boolean formValid;
    public PaymentOptionState paymentOption;
    /** The card entered on the billing screen, as far as it may be kept. */
    public Customer customer;
    public PaymentOptionState selectedPayment;
}
