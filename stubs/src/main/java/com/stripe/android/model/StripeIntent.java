package com.stripe.android.model;

/** Stand-in for Stripe's payment and setup intents: the statuses a confirmed one can be in. */
public interface StripeIntent {
    enum Status {
        Succeeded, RequiresPaymentMethod
    }
}
