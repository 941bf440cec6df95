package com.soltator.checkout.activities;

import android.content.Intent;
import android.os.Bundle;

import com.soltator.activities.BaseActivity;
import com.soltator.checkout.R;

/**
 * Between the wine club's order summary and its delivery and billing screens: opens the delivery
 * address screen with what it was given, and hands that screen's result back.
 */
public class DeliveryIntermediateActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_intermediate);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, DeliveryAddressActivity.class).putExtras(getIntent()), 1003);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode, data);
        finish();
    }
}
