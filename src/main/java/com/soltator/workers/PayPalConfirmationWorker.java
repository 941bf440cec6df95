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

import u.a0;

public class PayPalConfirmationWorker extends ConnectedWorker {

    public PayPalConfirmationWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public ListenableWorker.Result g() {
        String purchase_order_id = b_4.b.h("purchase_order_id");

        try {
            a0 response = ApiClient.getInstance().getService().confirmPayPalPayment(purchase_order_id, new Object()).a();
            if(response.a()){
                PurchaseOrderFull newPO = (PurchaseOrderFull) response.b;
                postEvent(new PurchaseOrderStatusEvent(purchase_order_id, newPO.status));
            } else {
                Log.e("PayPalConfirmationWorker", response.c.p());
                postEvent(new PurchaseOrderStatusEvent(purchase_order_id, Status.Unknown));
            }
        } catch (IOException e) {
            Log.e("PayPalConfirmationWorker", "IOException", e);
            return new Result.Retry();
        }

        return new Result.Success();
    }
}
