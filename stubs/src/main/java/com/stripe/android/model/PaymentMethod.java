package com.stripe.android.model;

/** Stand-in for Stripe's payment method: its billing details go with the card to Stripe, the stand-in keeps none of them. */
public class PaymentMethod {

    public static class BillingDetails {

        public static class Builder {
            public Builder setAddress(Address address) {
                return this;
            }

            public Builder setEmail(String email) {
                return this;
            }

            public Builder setName(String name) {
                return this;
            }

            public Builder setPhone(String phone) {
                return this;
            }

            public BillingDetails build() {
                return new BillingDetails();
            }
        }
    }
}
