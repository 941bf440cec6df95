package com.stripe.android;

import com.stripe.android.model.SetupIntent;

/** Stand-in for Stripe's answer to a setup intent's confirmation: the setup intent as it now is. */
public class SetupIntentResult {
    private final SetupIntent intent;

    public SetupIntentResult(SetupIntent intent) {
        this.intent = intent;
    }

    public SetupIntent getIntent() {
        return intent;
    }
}
