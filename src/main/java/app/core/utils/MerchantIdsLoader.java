/*
 * Runs one explore request for offers in the API's country code on BackgroundExecutor. It gathers
 * the distinct merchant ids of the matches' prices in order of first appearance and hands them to
 * the launcher on the main thread. On an IOException or an empty answer, the launcher still gets a
 * list, which is empty.
 */
package app.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.core.listeners.UpsellingLauncher;
import app.quadalio.api.ApiClient;
import app.quadalio.helpers.BackgroundExecutor;

import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.restmanager.vivinomodels.MatchBackend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/** Finds the merchants that have offers in the user's market (from explore) and hands their ids on. */
public class MerchantIdsLoader {

    public static void load(UpsellingLauncher launcher) {
        BackgroundExecutor.execute(() -> {
            List<Long> ids = new ArrayList<>();
            try {
                Response<ExploreResult> response = ApiClient.getInstance().getService()
                        .explore("offers=true&country_code=" + ApiClient.getCountryCode(), 50).execute();
                if (response.isSuccessful() && response.body() != null && response.body().matches != null) {
                    for (MatchBackend match : response.body().matches) {
                        // Every level of the price chain may be missing, so each one is
                        // null-checked; contains keeps the list distinct, so merchants 7, 7, 9
                        // give [7, 9].
                        if (match.prices != null && match.prices.price != null && match.prices.price.merchant_id != null
                                && !ids.contains(match.prices.price.merchant_id)) {
                            ids.add(match.prices.price.merchant_id);
                        }
                    }
                }
            } catch (IOException e) {
                // The failure is only logged; ids stays empty and is still delivered.
                Log.w("MerchantIdsLoader", "offers not loaded", e);
            }
            // Posting to the main looper lets the launcher touch views; nothing on the background
            // thread touches ids after this.
            new Handler(Looper.getMainLooper()).post(() -> launcher.onMerchantIdsLoaded(ids));
        });
    }
}
