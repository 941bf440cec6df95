/*
 * Handles the price-availability reply for one vintage on the promos screen. A usable reply is
 * stored through CartSessionClearer. In every case, success, bad reply or network failure alike,
 * the quantity picker then opens for the vintage.
 */
package app.activity.handlers;

import app.quadalio.helpers.CartSessionClearer;

import com.soltator.activities.PromosLandingActivity;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Keeps the vintage's fresh price, then opens the quantity picker for it (also when the price could not be had). */
public class PriceAvailabilityCallback implements Callback<PriceAvailabilityResponse> {
    public final PromosLandingActivity activity;
    public final long vintageId;

    public PriceAvailabilityCallback(PromosLandingActivity activity, long vintageId) {
        this.activity = activity;
        this.vintageId = vintageId;
    }

    @Override
    public void onResponse(Call<PriceAvailabilityResponse> call, Response<PriceAvailabilityResponse> response) {
        PriceAvailabilityResponse prices = response.body();
        // All four checks guard the lookup. A failed status, an empty body, a missing map or a map
        // without this vintage id leaves the stored price unchanged.
        if (response.isSuccessful() && prices != null && prices.quadalio != null && prices.quadalio.containsKey(vintageId)) {
            CartSessionClearer.savePriceAvailability(vintageId, prices.quadalio.get(vintageId), prices.market);
        }
        // This runs whether or not a price was saved, so the picker opens even when no fresh price
        // was stored.
        activity.showQuantityPicker(vintageId);
    }

    @Override
    public void onFailure(Call<PriceAvailabilityResponse> call, Throwable t) {
        activity.showQuantityPicker(vintageId);
    }
}
