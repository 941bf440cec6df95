package app.market.listeners;

import app.checkout.util.CheckoutUtils;

import com.soltator.marketsection.activities.RegionPageDetailActivity.RegionCallback;
import com.soltator.restmanager.vivinomodels.RegionBackend;

/**
 * Saves the region first, then moves to the UI thread, because RegionDataRunnable updates views.
 */
public final class RegionLoadRunnable implements Runnable {
    public final RegionCallback regionListener;
    public final u.a0 response;

    @Override
    public final void run() {
        // The cast requires response.b to hold a RegionBackend.
        RegionBackend region = (RegionBackend) this.response.b;
        CheckoutUtils.saveRegion(region);
        RegionCallback listener = this.regionListener;
        this.regionListener.activity.runOnUiThread(new RegionDataRunnable(listener, region));
    }

    public RegionLoadRunnable(RegionCallback listener, u.a0 response) {
        this.regionListener = listener;
        this.response = response;
    }
}
