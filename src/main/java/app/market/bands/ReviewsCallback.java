/*
 * Retrofit callback for a vintage's reviews. A successful response with a non-empty list hands the
 * adapter, the vintage and the reviews to a ShowReviewsRunnable on the band activity's UI thread.
 * Unsuccessful, null or empty responses and failures are dropped without any effect.
 */
package app.market.bands;

import app.quadalio.market.adapters.PromoOffer;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReviewsCallback implements Callback<List<ReviewBackend>> {
    public final PromoOffer adapter;
    public final Vintage vintage;
    public final SuperCardBand band;

    public ReviewsCallback(SuperCardBand band, PromoOffer adapter, Vintage vintage) {
        this.band = band;
        this.adapter = adapter;
        this.vintage = vintage;
    }

    @Override
    public void onResponse(Call<List<ReviewBackend>> call, Response<List<ReviewBackend>> response) {
        if (response.isSuccessful()) {
            List<ReviewBackend> reviewBackends = response.body();
            if (reviewBackends != null && !reviewBackends.isEmpty()) {
                // The update is posted to the UI thread so that the runnable can change the
                // adapter there.
                band.activity.runOnUiThread(new ShowReviewsRunnable(adapter, vintage, reviewBackends));
            }
        }
    }

    @Override
    public void onFailure(Call<List<ReviewBackend>> call, Throwable t) {

    }
}
