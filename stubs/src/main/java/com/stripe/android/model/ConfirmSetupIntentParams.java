package com.stripe.android.model;

/** Stand-in for Stripe's parameters confirming a setup intent: its client secret and the card or saved payment method. */
public class ConfirmSetupIntentParams {
    public final String clientSecret;
    public final PaymentMethodCreateParams paymentMethodCreateParams;
    public final String paymentMethodId;

    private ConfirmSetupIntentParams(String clientSecret, PaymentMethodCreateParams params, String paymentMethodId) {
        this.clientSecret = clientSecret;
        this.paymentMethodCreateParams = params;
        this.paymentMethodId = paymentMethodId;
    }

    public static ConfirmSetupIntentParams create(PaymentMethodCreateParams params, String clientSecret) {
        return new ConfirmSetupIntentParams(clientSecret, params, null);
    }

    public static ConfirmSetupIntentParams create(String paymentMethodId, String clientSecret) {
        return new ConfirmSetupIntentParams(clientSecret, null, paymentMethodId);
    }
}
