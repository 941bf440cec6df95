package com.google.android.gms.wallet;

import android.app.Activity;
import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the Google Pay client. Google Pay is not available here: isReadyToPay answers
 * false, unless a test sets readyToPay, and loadPaymentData takes no payment; it keeps the last
 * request.
 */
public class PaymentsClient {

    public static boolean readyToPay;
    public static JSONObject lastRequest;

    public boolean isReadyToPay(JSONObject request) {
        return readyToPay;
    }

    public void loadPaymentData(Activity activity, JSONObject request, int requestCode) {
        Log.i("GooglePay", "no payment taken for " + request);
        lastRequest = request;
    }
}
