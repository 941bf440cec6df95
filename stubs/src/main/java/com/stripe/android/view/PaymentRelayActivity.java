package com.stripe.android.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Stand-in for Stripe's payment relay screen: it closes at once, handing the confirmation's answer back. */
public class PaymentRelayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtras(getIntent()));
        finish();
    }
}
