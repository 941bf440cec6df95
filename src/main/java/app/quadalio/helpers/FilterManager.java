package app.quadalio.helpers;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.quadalio.cart.CartManager;
import app.quadalio.events.cart.CartEvent;
import app.recycler.merge.MergedAdapter;
import com.google.android.material.tabs.TabLayout;
import com.soltator.restmanager.vivinomodels.CartBackend;
import market.explore.CartTabSelectedListener;
import android.content.Context;
import android.net.Uri;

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

    /** The cart tab above a cart's list: a tab labelled with the cart, kept current as it is selected. */
    public static void setupFilterTabs(FragmentActivity activity, CartBackend cart, TabLayout tabs) {
        if (tabs == null || cart == null) {
            return;
        }
        tabs.clearOnTabSelectedListeners();
        tabs.removeAllTabs();
        TabLayout.Tab tab = tabs.newTab();
        updateCartTab(activity, cart, tab);
        tabs.addTab(tab, true);
        tabs.addOnTabSelectedListener(new CartTabSelectedListener(activity, cart));
    }

    /** Sets the tabs up as setupFilterTabs; true when there are tabs to filter by (more than one). */
    public static boolean setupFilters(FragmentActivity activity, CartBackend cart, TabLayout tabs) {
        setupFilterTabs(activity, cart, tabs);
        return tabs != null && tabs.getTabCount() > 1;
    }

    /** The tab's label: the cart's merchant and the bottles the kept cart now holds. */
    public static void updateCartTab(FragmentActivity activity, CartBackend cart, TabLayout.Tab tab) {
        CartBackend kept = CartManager.getCart(cart.id);
        int bottles = kept.total_bottle_count;
        String merchant = kept.merchant != null ? kept.merchant.getName() : "";
        tab.setText(activity.getResources().getQuantityString(R.plurals.cart_tab_label, bottles, merchant, bottles));
    }

    /** A signal was given on a card of the list: the bands are drawn again. */
    public static void handleCartEvent(CartEvent event, MergedAdapter adapter, RecyclerView recyclerView) {
        adapter.notifyDataSetChanged();
    }
}
