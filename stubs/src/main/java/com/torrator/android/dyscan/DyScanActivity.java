package com.torrator.android.dyscan;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for the card scanner's screen: there is no camera here, so it closes at once with no card. */
public class DyScanActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
