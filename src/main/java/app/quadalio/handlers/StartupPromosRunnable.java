/*
 * Fetches the promotions for the user's country and opens the landing screen for the first one
 * that is still running and not yet shown. Each promotion's shown flag lives in preferences under
 * its checkout price id, so a promotion opens at most once per price id.
 */
package app.quadalio.handlers;

import android.content.Intent;

import app.quadalio.api.ApiClient;

import com.soltator.CoreApplication;
import com.soltator.activities.MainActivity;
import com.soltator.activities.PromosLandingActivity;
import com.soltator.jsonModels.Promo;

import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** On a cold start: the market's first running promotion that the user has not seen opens. */
public class StartupPromosRunnable implements Runnable {
    public final MainActivity activity;

    public StartupPromosRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Marks the cold start as handled before the request, whether or not the request succeeds.
        CoreApplication.instance.isColdStart = false;
        ApiClient.getInstance().getService().getPromos(ApiClient.getCountryCode()).enqueue(new Callback<List<Promo>>() {
            @Override
            public void onResponse(Call<List<Promo>> call, Response<List<Promo>> response) {
                // No screen opens once the activity is finishing.
                if (!response.isSuccessful() || response.body() == null || activity.isFinishing()) {
                    return;
                }
                for (Promo promo : response.body()) {
                    String key = "promo_shown_" + promo.soltator_checkout.price_id;
                    // An offer without an end date counts as running.
                    if ((promo.offer.ends_at == null || promo.offer.ends_at.after(new Date()))
                            && !CoreApplication.instance.getPreferences().getBoolean(key, false)) {
                        CoreApplication.instance.getPreferences().edit().putBoolean(key, true).apply();
                        activity.startActivity(new Intent(activity, PromosLandingActivity.class).putExtra("arg_promo", promo));
                        // Stops after the first match, so one call opens at most one promotion.
                        return;
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Promo>> call, Throwable t) {
            }
        });
    }
}
