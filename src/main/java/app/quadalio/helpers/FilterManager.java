package app.quadalio.helpers;

import com.google.gson.Gson;
import com.soltator.CoreApplication;
import com.soltator.restmanager.vivinomodels.PriceRange;

/** Static helpers of the filters and the market. */
public class FilterManager {

    /** The price range LoadPriceRangeWorker stored last, or null before the first load. */
    public static PriceRange getPriceRange() {
        String json = CoreApplication.app.getPreferences().getString("PREF_KEY_PRICE_RANGE", null);
        return json == null ? null : new Gson().fromJson(json, PriceRange.class);
    }
}
