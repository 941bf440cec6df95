/*
 * Calls the user mixed cases endpoint synchronously with the user's id, country and state, so it
 * blocks the calling thread. It returns the case MixedCasePresenter picks, or null.
 */
package app.quadalio.market.cases;

import android.util.Log;

import app.quadalio.api.ApiClient;

import com.soltator.CoreApplication;
import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.restmanager.jsonModels.MixedCases;

import java.io.IOException;
import java.util.Map;

import market.explore.MixedCasePresenter;
import retrofit2.Response;

/** Loads the mixed case a campaign names (blocking). */
public class MixedCaseHelper {

    /** The case for the parameters (wine_style_id, max_case_price, min_bottle_price), or null. */
    public static MixedCase loadMixedCase(Map<String, String> parameters) {
        // A style id is required. Without it, no request is made.
        if (parameters == null || parameters.get("wine_style_id") == null) {
            return null;
        }
        try {
            // A style id that is not a number makes Long.valueOf throw. So do bad price strings in
            // number(). The catch below handles these.
            Response<MixedCases> response = ApiClient.getInstance().getService().getUserMixedCases(CoreApplication.getUserId(),
                    Long.valueOf(parameters.get("wine_style_id")), null, null, number(parameters.get("max_case_price")),
                    number(parameters.get("min_bottle_price")), null, null, null, null, null, null, null, null, null,
                    ApiClient.getCountryCode(), ApiClient.getStateCode()).execute();
            // Both an unsuccessful response and what selectMixedCase returns can give null.
            return response.isSuccessful() ? MixedCasePresenter.selectMixedCase(response.body()) : null;
        } catch (IOException | NumberFormatException e) {
            Log.w("MixedCaseHelper", "case not loaded", e);
            return null;
        }
    }

    private static Float number(String value) {
        // A missing price stays null instead of defaulting to 0.
        return value != null ? Float.valueOf(value) : null;
    }
}
