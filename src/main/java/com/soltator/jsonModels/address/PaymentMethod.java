package com.soltator.jsonModels.address;

/** How a customer last paid (Stripe payment method types). */
public enum PaymentMethod {
    CARD
}
