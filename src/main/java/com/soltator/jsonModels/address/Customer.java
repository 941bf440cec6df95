package com.soltator.jsonModels.address;

import java.io.Serializable;

/** The card a customer pays with, as far as it may be kept: brand, expiry and last digits. */
public class Customer implements Serializable {
    public String brand;
    public Integer expMonth;
    public Integer expYear;
    public String last4;
    public String stripePaymentMethodId;
    public PaymentMethod stripePaymentMethodType;
}
