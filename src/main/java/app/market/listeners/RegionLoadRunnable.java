/*
 * Takes a region reply, casts its body to RegionBackend and saves it through CheckoutUtils on the
 * calling thread. It then posts RegionDataRunnable to the activity's UI thread to fill the screen.
 * The save finishes before the UI work is queued.
 */
package app.market.listeners;

import app.checkout.util.CheckoutUtils;

import com.soltator.marketsection.activities.RegionPageDetailActivity.RegionCallback;
import com.soltator.restmanager.vivinomodels.RegionBackend;

import retrofit2.Response;

public final class RegionLoadRunnable implements Runnable {
    public final RegionCallback regionListener;
    public final Response response;

    @Override
    public final void run() {
        RegionBackend region = (RegionBackend) this.response.body();
        CheckoutUtils.saveRegion(region);
        RegionCallback listener = this.regionListener;
        this.regionListener.activity.runOnUiThread(new RegionDataRunnable(listener, region));
    }

    public RegionLoadRunnable(RegionCallback listener, Response response) {
        this.regionListener = listener;
        this.response = response;
    }
}
