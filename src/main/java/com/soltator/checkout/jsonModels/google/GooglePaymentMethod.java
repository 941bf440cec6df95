package com.soltator.checkout.jsonModels.google;

/** Google Pay's answer to a payment request, as far as it is read: the shipping address chosen. */
public class GooglePaymentMethod {
    public ShippingAddress shippingAddress;

    public static class ShippingAddress {
        public String name;
        public String address1;
        public String address2;
        public String locality;
        public String administrativeArea;
        public String postalCode;
        public String countryCode;
    }
}
