package app.quadalio.helpers;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import app.database.DatabaseHelper;
import app.quadalio.api.ApiClient;

import com.google.gson.Gson;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.restmanager.vivinomodels.PriceRange;
import com.soltator.restmanager.vivinomodels.WineImageBackend;

import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import soltator.web.app.R;

/** Static helpers of the filters and the market. */
public class FilterManager {
    private static final String PREF_PRICE_SEARCH = "pref_price_search";
    private static final String PREF_DEFAULT_PRICE_SEARCH = "pref_default_price_search";

    /** The price range LoadPriceRangeWorker stored last, or null before the first load. */
    public static PriceRange getPriceRange() {
        return getPriceRange(false);
    }

    /** The stored price range; orPrevious falls back to the one kept while a new one loads. */
    public static PriceRange getPriceRange(boolean orPrevious) {
        String json = CoreApplication.app.getPreferences().getString("PREF_KEY_PRICE_RANGE", null);
        if (json == null && orPrevious) {
            json = CoreApplication.app.getPreferences().getString("PREF_KEY_PREVIOUS_PRICE_RANGE", null);
        }
        return json == null ? null : new Gson().fromJson(json, PriceRange.class);
    }

    public static PriceRange getUserPriceRange() {
        return getPriceRange(true);
    }

    /** What prices are formatted against: the market's price range. */
    public static PriceRange getPriceFormatOption() {
        return getPriceRange(true);
    }

    public static Currency getDefaultCurrency() {
        return Currency.getInstance(ApiClient.getCurrencyCode());
    }

    public static String getCountryCode() {
        return ApiClient.getCountryCode();
    }

    /** The price search the user saved, else an empty one. */
    public static WineExplorerSearch loadPriceSearch() {
        return loadSearch(PREF_PRICE_SEARCH);
    }

    public static void savePriceSearch(WineExplorerSearch search) {
        saveSearch(PREF_PRICE_SEARCH, search);
    }

    /** The price search that a reset returns to, else an empty one. */
    public static WineExplorerSearch loadDefaultPriceSearch() {
        return loadSearch(PREF_DEFAULT_PRICE_SEARCH);
    }

    public static void saveDefaultPriceSearch(WineExplorerSearch search) {
        saveSearch(PREF_DEFAULT_PRICE_SEARCH, search);
    }

    /** A new search within the default price search's prices. */
    public static WineExplorerSearch createSearch() {
        WineExplorerSearch defaults = loadDefaultPriceSearch();
        WineExplorerSearch search = new WineExplorerSearch();
        search.setPrice_range_minimum(defaults.price_range_minimum);
        search.setPrice_range_maximum(defaults.price_range_maximum);
        search.currency = defaults.currency;
        return search;
    }

    private static WineExplorerSearch loadSearch(String key) {
        String json = CoreApplication.app.getPreferences().getString(key, null);
        return json == null ? new WineExplorerSearch() : new Gson().fromJson(json, WineExplorerSearch.class);
    }

    private static void saveSearch(String key, WineExplorerSearch search) {
        CoreApplication.app.getPreferences().edit().putString(key, new Gson().toJson(search)).apply();
    }

    /** Stores an image with its sizes, under its location. */
    public static void saveImage(WineImageBackend image) {
        WineImage row = new WineImage();
        row.location = image.getLocation();
        if (image.variations != null) {
            row.variation_large = parse(image.variations.large);
            row.variation_small_square = parse(image.variations.small_square);
        }
        DatabaseHelper.getLabelDao().insertOrReplace(row);
    }

    /** A location the server gives without a scheme ("//host/path") as an https URL. */
    public static String normalizeLocation(String location) {
        return location == null || location.isEmpty() ? null : location.startsWith("//") ? "https:" + location : location;
    }

    public static String normalizeUrl(String url) {
        return normalizeLocation(url);
    }

    private static Uri parse(String location) {
        String url = normalizeLocation(location);
        return url == null ? null : Uri.parse(url);
    }

    public static List<Integer> toIntegerList(List<String> values) {
        List<Integer> integers = new ArrayList<>(values.size());
        for (String value : values) {
            integers.add(Integer.valueOf(value));
        }
        return integers;
    }

    /** A wine type's share, in percent, under its number. */
    public static void putWineTypeWeight(HashMap<String, Object> weights, int wineType, int weight) {
        weights.put(String.valueOf(wineType), weight);
    }

    /** Pops the clicked view up and back, then runs the action. */
    public static void animateClick(View view, Runnable action) {
        view.animate().scaleX(1.1f).scaleY(1.1f).setDuration(100L)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(100L).withEndAction(action));
    }

    public static String getWineTypeName(WineType wineType, Context context) {
        return context.getResources().getStringArray(R.array.wine_type_names)[wineType == null ? 0 : wineType.number()];
    }

    public static CharSequence formatWineType(WineType wineType, Context context) {
        return getWineTypeName(wineType, context);
    }

    /** The name of a style, grape or region. */
    public static String getObjectName(ObjectTypeId type, Long id) {
        switch (type) {
            case STYLE:
                WineStyle style = DatabaseHelper.getWineStyleDao().load(id);
                return style == null ? null : style.getName();
            case GRAPE:
                Grape grape = DatabaseHelper.getGrapeDao().load(id);
                return grape == null ? null : grape.getName();
            default:
                Region region = DatabaseHelper.getRegionDao().load(id);
                return region == null ? null : region.getName();
        }
    }
}
