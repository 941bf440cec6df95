package com.soltator.jsonModels;

import java.util.Map;

/** Joins a wine club: the payment set up with Stripe, the addresses and the chosen price tier. */
public class WineClubBody {
    public String payment_id;
    public String setup_intent_id;
    public Map<String, String> shipping_address;
    public Map<String, String> billing_address;
    public WineClubOptions selected_option;

    public WineClubBody(String paymentId, String setupIntentId, Map<String, String> shippingAddress,
            Map<String, String> billingAddress, WineClubOptions selectedOption) {
        this.payment_id = paymentId;
        this.setup_intent_id = setupIntentId;
        this.shipping_address = shippingAddress;
        this.billing_address = billingAddress;
        this.selected_option = selectedOption;
    }
}
