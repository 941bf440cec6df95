package com.stripe.android.model;

/** Stand-in for Stripe's billing address; the address goes with the card to Stripe, the stand-in keeps none of it. */
public class Address {

    public static class Builder {
        public Builder setLine1(String line1) {
            return this;
        }

        public Builder setLine2(String line2) {
            return this;
        }

        public Builder setCity(String city) {
            return this;
        }

        public Builder setState(String state) {
            return this;
        }

        public Builder setPostalCode(String postalCode) {
            return this;
        }

        public Builder setCountry(String country) {
            return this;
        }

        public Address build() {
            return new Address();
        }
    }
}
