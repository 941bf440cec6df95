package app.quadalio.market.tasks;

import app.quadalio.market.adapter.MerchantWinesCallback;

import java.io.IOException;

/** Loads a merchant's wines off the main thread and hands them to the callback. */
public class LoadMerchantWinesRunnable implements Runnable {
    public final MerchantWinesTask task;
    public final long merchantId;
    public final MerchantWinesCallback callback;

    public LoadMerchantWinesRunnable(MerchantWinesTask task, long merchantId, MerchantWinesCallback callback) {
        this.task = task;
        this.merchantId = merchantId;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            callback.onLoaded(task.load(callback.adapter, merchantId));
        } catch (IOException e) {
            // no band
        }
    }
}
