/*
 * Confirms a PayPal payment for the purchase order named in the input data and posts a
 * PurchaseOrderStatusEvent with the outcome: the status returned by the backend on success, or
 * Unknown on an HTTP error. An IOException retries the work.
 */
package com.soltator.workers;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.quadalio.api.ApiClient;
import app.quadalio.bus.events.PurchaseOrderStatusEvent;

import com.soltator.jsonModels.PurchaseOrderFull;
import com.soltator.jsonModels.Status;

import java.io.IOException;

import retrofit2.Response;

public class PayPalConfirmationWorker extends ConnectedWorker {

    public PayPalConfirmationWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public ListenableWorker.Result doWork() {
        String purchase_order_id = getInputData().getString("purchase_order_id");

        try {
            // The confirmation call carries an empty Object as its body, so only the order id
            // varies between calls.
            Response response = ApiClient.getInstance().getService().confirmPayPalPayment(purchase_order_id, new Object()).execute();
            if(response.isSuccessful()){
                PurchaseOrderFull newPO = (PurchaseOrderFull) response.body();
                post(new PurchaseOrderStatusEvent(purchase_order_id, newPO.status));
            } else {
                // The error body is logged before Unknown is posted, and the work still ends in
                // Success, so an HTTP error is not retried.
                Log.e("PayPalConfirmationWorker", response.errorBody().string());
                post(new PurchaseOrderStatusEvent(purchase_order_id, Status.Unknown));
            }
        } catch (IOException e) {
            Log.e("PayPalConfirmationWorker", "IOException", e);
            return new Result.Retry();
        }

        return new Result.Success();
    }
}
