/*
 * Cancels a purchase order on the backend in the background. enqueueCancellation puts the order id
 * and cancellation token into WorkManager input data under the same keys doWork() reads, then
 * schedules one unique job per order. doWork() sends a Cancelled status update and announces the
 * new status through post().
 */
package com.soltator.workers;

import android.content.Context;
import android.util.Log;

import androidx.work.WorkerParameters;

import app.quadalio.api.ApiClient;
import app.quadalio.bus.events.PurchaseOrderStatusEvent;

import com.soltator.jsonModels.PurchaseOrderCancelBody;
import com.soltator.jsonModels.Status;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PayPalCancellationWorker extends ConnectedWorker {

    public PayPalCancellationWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    public static void enqueueCancellation(String purchaseOrderID, String cancellationToken){
        Map<String, Object> urlParams = new HashMap<>();
        urlParams.put("purchase_order_id", purchaseOrderID);
        urlParams.put("cancellation_token", cancellationToken);

        Data data = new Data(urlParams);
        Data.toByteArrayInternal(data);

        // The work name includes the order id and uses REPLACE, so enqueuing order "A1" twice
        // replaces the pending job instead of running both.
        enqueueUniqueWork("PayPalCancellationWorker" + purchaseOrderID, data, PayPalCancellationWorker.class, ExistingWorkPolicy.REPLACE);
    }

    @Override
    public Result doWork() {
        String purchase_order_id = getInputData().getString("purchase_order_id");
        String cancellation_token = getInputData().getString("cancellation_token");

        try {
            PurchaseOrderCancelBody cancelBody = new PurchaseOrderCancelBody();
            Status status = Status.Cancelled;
            cancelBody.status = status;
            cancelBody.cancellation_type_id = 5;
            ApiClient.getInstance().getService().updatePurchaseOrder(purchase_order_id, cancellation_token, cancelBody).execute();

            // The event reports Cancelled whenever execute() returns, whatever the HTTP status.
            // Only an IOException skips it, and that returns Retry.
            post(new PurchaseOrderStatusEvent(purchase_order_id, status));
        } catch (IOException e) {
            Log.e("PayPalCancellationWorker", "IOException", e);
            return new Result.Retry();
        }

        return new Result.Success();
    }
}
