/*
 * Handles the country lookup made before showing a country's filtered wines: a successful answer
 * may add the country's largest region. The fragment then shows the results in every case,
 * including on failure.
 */
package app.quadalio.listeners;

import app.database.DatabaseHelper;

import com.google.gson.JsonObject;
import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.fragments.SearchAllSoltatorFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Stores a country's largest region, then shows the country's wines (also when the country could not be loaded). */
public class CountryDeepdiveCallback implements Callback<JsonObject> {
    public final SearchAllSoltatorFragment fragment;
    public final List<Vintage> vintages;
    public final Grape grape;
    public final WineStyle style;
    public final Country country;

    public CountryDeepdiveCallback(SearchAllSoltatorFragment fragment, List<Vintage> vintages, Grape grape, WineStyle style, Country country) {
        this.fragment = fragment;
        this.vintages = vintages;
        this.grape = grape;
        this.style = style;
        this.country = country;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        JsonObject body = response.body();
        // The key must be present and not JSON null, because getAsLong on a JSON null would throw.
        if (response.isSuccessful() && body != null && body.has("largest_region_id") && !body.get("largest_region_id").isJsonNull()) {
            country.largest_region_id = body.get("largest_region_id").getAsLong();
            // The country is stored again with its new largest_region_id.
            DatabaseHelper.getCountryDao().insertOrReplace(country);
        }
        // The results are shown whether or not the region was found, so the lookup never blocks
        // the list.
        fragment.showFilteredResults(vintages, grape, style, country, null);
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // A failed request shows the same results, just without the region.
        fragment.showFilteredResults(vintages, grape, style, country, null);
    }
}
