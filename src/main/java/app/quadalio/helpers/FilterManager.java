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
import android.view.View;

import app.database.DatabaseHelper;
import app.quadalio.api.ApiClient;

import com.google.gson.Gson;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.restmanager.vivinomodels.Facet;
import com.soltator.restmanager.vivinomodels.Facets;
import com.soltator.restmanager.vivinomodels.PriceRange;
import com.soltator.restmanager.vivinomodels.WineImageBackend;

import android.database.Cursor;

import app.quadalio.filters.FilterType;
import app.quadalio.filters.MainFilter;
import app.vintage.details.ReviewListAdapter;
import app.vintage.details.SectionType;

import com.soltator.activities.FilterSelectActivity;
import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.Food;
import com.soltator.databasemanager.vivinomodels.GrapeToWineDao;
import com.soltator.databasemanager.vivinomodels.MarketPriceDao;
import com.soltator.databasemanager.vivinomodels.PriceAvailabilityDao;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.WineDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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

    /** The price range the user gave last (the explore results keep it), else the stored one. */
    public static PriceRange getUserPriceRange() {
        String json = CoreApplication.app.getPreferences().getString("PREF_KEY_USER_PRICE_RANGE", null);
        return json == null ? getPriceRange(true) : new Gson().fromJson(json, PriceRange.class);
    }

    /** What prices are formatted against: the market's price range. */
    public static PriceRange getPriceFormatOption() {
        return getPriceRange(true);
    }

    public static Currency getDefaultCurrency() {
        return Currency.getInstance(ApiClient.getCurrencyCode());
    }

    /** Shows the user's wine in a review list: its review (the one given, else none) and, when asked, its drinking window. */
    public static void attachAdapter(UserVintage userVintage, Review review,
            ReviewListAdapter adapter, boolean drinkingWindow) {
        if (userVintage != null) {
            adapter.bindUserVintage(userVintage);
        }
        if (review != null) {
            adapter.setReviews(Collections.singletonList(review));
        }
        if (drinkingWindow) {
            adapter.sectionType.select(SectionType.Kind.DRINKING_WINDOW);
        }
    }

    public static String getStateName(String code) {
        return com.soltator.databasemanager.othermodels.Address.getStateName(code);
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

    /** The most results an explore search of the explorer tab asks for. */
    public static int searchLimit = 20;

    public static void setSearchLimit(int limit) {
        searchLimit = limit;
    }

    /** The filter tabs of the filter screen: the main filter's first, then the others in order. */
    public static List<FilterType> getFilterTypes(MainFilter mainFilter) {
        List<FilterType> types = new ArrayList<>(Arrays.asList(FilterType.values()));
        FilterType first = mainFilter == MainFilter.STYLE ? FilterType.STYLE : mainFilter == MainFilter.PAIRING ? FilterType.PAIRING : null;
        if (first != null) {
            types.remove(first);
            types.add(0, first);
        }
        return types;
    }

    /** Whether explore results count the wines per value of the filter. */
    public static boolean hasFacet(FilterType filterType) {
        return filterType != FilterType.TASTE && filterType != FilterType.SPECIAL;
    }

    public static Facet facetFor(FilterType filterType, Facets facets) {
        if (facets == null) {
            return null;
        }
        switch (filterType) {
            case TYPE: return facets.wine_types;
            case COUNTRY: return facets.countries;
            case STYLE: return facets.wine_styles;
            case GRAPE: return facets.grapes;
            case PAIRING: return facets.foods;
            case VINTAGE: return facets.wine_years;
            case REGION: return facets.regions;
            default: return null;
        }
    }

    /** The selected values of the filter in the search. */
    public static List<?> selection(FilterType filterType, WineExplorerSearch search) {
        switch (filterType) {
            case TYPE: return search.wine_types;
            case COUNTRY: return search.country_codes;
            case STYLE: return search.wine_style_ids;
            case GRAPE: return search.grape_ids;
            case PAIRING: return search.food_pairing_ids;
            case VINTAGE: return search.wine_years;
            case REGION: return search.region_ids;
            default: return null;
        }
    }

    public static boolean isSelected(FilterType filterType, WineExplorerSearch search) {
        List<?> selection = search == null ? null : selection(filterType, search);
        return selection != null && !selection.isEmpty();
    }

    /** The value a chip stands for in the search: a code, an id, a year or a wine type. */
    public static Object valueOf(FilterSelectActivity.FilterItem item) {
        Object data = item.data;
        if (data instanceof Country) {
            return ((Country) data).getCode();
        } else if (data instanceof WineStyle) {
            return ((WineStyle) data).getId();
        } else if (data instanceof Grape) {
            return ((Grape) data).getId();
        } else if (data instanceof Region) {
            return ((Region) data).getId();
        } else if (data instanceof Food) {
            return ((Food) data).getId();
        }
        return data;
    }

    /** A chip's value as a facet names it. */
    public static String idOf(FilterSelectActivity.FilterItem item) {
        Object value = valueOf(item);
        return value instanceof WineType ? String.valueOf(((WineType) value).number()) : String.valueOf(value);
    }

    /** The lowest stored price of a wine of the style, grape or region, or null without one. */
    public static Float getObjectPrice(ObjectTypeId type, Long id) {
        String join = type == ObjectTypeId.GRAPE
                ? " JOIN " + GrapeToWineDao.TABLENAME + " G ON G." + GrapeToWineDao.Properties.WineId.columnName + " = W." + WineDao.Properties.Id.columnName
                + " WHERE G." + GrapeToWineDao.Properties.GrapeId.columnName + " = ?"
                : " WHERE W." + (type == ObjectTypeId.STYLE ? WineDao.Properties.Style_id : WineDao.Properties.Region_id).columnName + " = ?";
        Cursor cursor = DatabaseHelper.rawQuery("SELECT MIN(M." + MarketPriceDao.Properties.Amount.columnName + ") FROM "
                + PriceAvailabilityDao.TABLENAME + " P JOIN " + MarketPriceDao.TABLENAME + " M ON M." + MarketPriceDao.Properties.Id.columnName
                + " = P." + PriceAvailabilityDao.Properties.Market_price_id.columnName + " JOIN " + VintageDao.TABLENAME + " V ON V."
                + VintageDao.Properties.Id.columnName + " = P." + PriceAvailabilityDao.Properties.VintageId.columnName + " JOIN "
                + WineDao.TABLENAME + " W ON W." + WineDao.Properties.Id.columnName + " = V." + VintageDao.Properties.Wine_id.columnName
                + join, new String[] {String.valueOf(id)});
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getFloat(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** Adds the chip's value to the search's selection of its filter, or takes it out when there. */
    @SuppressWarnings("unchecked")
    public static void toggle(FilterType filterType, WineExplorerSearch search, Object value) {
        List<Object> selection = (List<Object>) selection(filterType, search);
        if (selection == null) {
            switch (filterType) {
                case TYPE: search.wine_types = new ArrayList<>(); break;
                case COUNTRY: search.country_codes = new ArrayList<>(); break;
                case STYLE: search.wine_style_ids = new ArrayList<>(); break;
                case GRAPE: search.grape_ids = new ArrayList<>(); break;
                case PAIRING: search.food_pairing_ids = new ArrayList<>(); break;
                case VINTAGE: search.wine_years = new ArrayList<>(); break;
                case REGION: search.region_ids = new ArrayList<>(); break;
                default: return;
            }
            selection = (List<Object>) selection(filterType, search);
        }
        if (!selection.remove(value)) {
            selection.add(value);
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
