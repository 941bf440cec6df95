package com.soltator.jsonModels;

import com.soltator.databasemanager.othermodels.Address;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Map;

/** The order a cart's checkout sends: where it goes, how it is paid and the total the user saw. */
public class PurchaseOrderBody implements Serializable {
    public Shipping shipping;
    public Payment payment;
    public String shipping_instructions;
    public String coupon_code;
    public String pay_confirm_url;
    public BigDecimal seen_total;

    /** The delivery address: its parts the cart checks, the e-mail, and every field as entered. */
    public static class Shipping implements Serializable {
        public Address address;
        public String email;
        public Map<String, String> fullAddress;
    }

    /** How the order is paid (card, google_pay or paypal), the card's payment source and the billing address. */
    public static class Payment implements Serializable {
        public String type;
        public String source_id;
        public Map<String, String> fullAddress;
    }
}
