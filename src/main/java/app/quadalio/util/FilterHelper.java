/*
 * Turns explore searches into forms that other code passes along. Query strings from the server
 * are cut down to their filter part. Filter values become a WineExplorerSearch plus separate
 * intent extras for the explore results activity, and the intent builders write each filter twice:
 * once inside the serialized search and once as its own extra through putSearchExtras.
 * exploreSearch sends the filters, together with an ExploreRequest's settings, to the API client
 * and waits for the answer. A filter type's title resource and two change events complete the
 * helpers.
 */
package app.quadalio.util;

import android.content.Intent;

import app.quadalio.api.ApiClient;
import app.quadalio.filters.FilterType;
import app.quadalio.requests.ExploreRequest;

import com.soltator.CoreApplication;
import com.soltator.models.PairF;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;
import soltator.web.app.R;

/** Explore searches: the queries the server hands out, and the intents that open the explore results. */
public class FilterHelper {

    /** The extra of the explore results screen that holds the search (a WineExplorerSearch). */
    public static final String EXTRA_SEARCH = "we_search";
    /**
     * The Long is put as a Serializable, so a null id is stored as a null extra rather than being
     * left out.
     */
    public static final String EXTRA_WINE_ID = "similar_to_wine_id";
    public static final String EXTRA_SOURCE = "source";
    /**
     * The activity is named by a string, so the intent is built without referring to the activity
     * class.
     */
    private static final String EXPLORE_RESULTS = "com.soltator.activities.ExploreResultsActivity";

    /** The filters of an explore query, "a=1&b=2", from a query as the server gives it (a link, a path or the filters). */
    public static String normalizeQuery(String exploreQuery) {
        // A null query is treated as empty and gives an empty result.
        String query = exploreQuery == null ? "" : exploreQuery.trim();
        // Only what follows the last '?' is kept, e.g. "explore?a=1&b=2" gives "a=1&b=2"; a query
        // with no '?' is left whole.
        int start = query.lastIndexOf('?');
        if (start >= 0) {
            query = query.substring(start + 1);
        }
        // The loop removes every leading ampersand, e.g. "&&a=1" becomes "a=1"; inner and trailing
        // ones stay.
        while (query.startsWith("&")) {
            query = query.substring(1);
        }
        return query;
    }

    /** The link of the explore results screen for the query. */
    public static String formatQuery(String exploreQuery) {
        // Example: "?&styles=3" gives "explore?styles=3", while an empty or null query gives
        // "explore?".
        return "explore?" + normalizeQuery(exploreQuery);
    }

    /** Whether the search has filters beyond styles, pairings, regions, years, grapes, countries, awards and natural. */
    public static boolean hasExtraFilters(WineExplorerSearch search) {
        // Any non-null rating, price bound or taste value counts, even zero; wine types count only
        // when the list has items.
        return !isEmpty(search.getWine_types()) || search.getAverage_rating() != null
                || search.getPrice_range_minimum() != null || search.getPrice_range_maximum() != null
                || search.getAcidity() != null || search.getFizziness() != null || search.getIntensity() != null
                || search.getSweetness() != null || search.getTannin() != null;
    }

    private static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /** Opens the explore results of the search with these filters; a null filter is no filter. */
    public static Intent buildExplorerIntent(ArrayList<Long> styleIds, ArrayList<WineType> wineTypes,
            ArrayList<String> countryCodes, ArrayList<Long> grapeIds, ArrayList<Long> foodPairingIds, ArrayList<Long> regionIds,
            Float averageRating, ArrayList<Integer> wineYears, Boolean wsa, Integer wsaYear, Boolean natural,
            Float priceMin, Float priceMax, Long similarToWineId, String source) {
        WineExplorerSearch search = new WineExplorerSearch();
        search.wine_style_ids = styleIds;
        search.wine_types = wineTypes;
        search.country_codes = countryCodes;
        search.grape_ids = grapeIds;
        search.food_pairing_ids = foodPairingIds;
        search.region_ids = regionIds;
        search.average_rating = averageRating;
        search.wine_years = wineYears;
        search.wsa = wsa;
        search.wsa_year = wsaYear;
        search.natural = natural;
        search.price_range_minimum = priceMin;
        search.price_range_maximum = priceMax;
        Intent intent = new Intent();
        intent.setClassName(CoreApplication.instance, EXPLORE_RESULTS);
        putSearchExtras(intent, search);
        // The whole search goes in as well as its split-out extras, so readers of either form see
        // the same filters.
        intent.putExtra(EXTRA_SEARCH, search);
        intent.putExtra(EXTRA_WINE_ID, similarToWineId);
        intent.putExtra(EXTRA_SOURCE, source);
        return intent;
    }

    public static Intent createExploreIntent(ArrayList<Long> styleIds, ArrayList<WineType> wineTypes,
            ArrayList<String> countryCodes, ArrayList<Long> grapeIds, ArrayList<Long> foodPairingIds, ArrayList<Long> regionIds,
            Float averageRating, ArrayList<Integer> wineYears, Float priceMin, Float priceMax, Long similarToWineId,
            String source) {
        // Passes null for wsa, wsa year and natural, so those extras are left out of the intent.
        return buildExplorerIntent(styleIds, wineTypes, countryCodes, grapeIds, foodPairingIds, regionIds, averageRating,
                wineYears, null, null, null, priceMin, priceMax, similarToWineId, source);
    }

    /** Writes the search's filters into the extras the explore results read (a null filter is left out). */
    public static void putSearchExtras(Intent intent, WineExplorerSearch search) {
        String[] keys = {"types", "styles", "countries", "grapes", "foods", "regions", "wine_years", "wsa", "wsa_year", "natural"};
        Object[] values = {search.wine_types, search.wine_style_ids, search.country_codes, search.grape_ids, search.food_pairing_ids,
                search.region_ids, search.wine_years, search.wsa, search.wsa_year, search.natural};
        for (int i = 0; i < keys.length; i++) {
            // Each key is removed before it is written, so calling this again on a reused intent
            // drops a filter that is now null instead of keeping its old value.
            intent.removeExtra(keys[i]);
            if (values[i] != null) {
                // The cast throws ClassCastException if a non-null value is not Serializable.
                intent.putExtra(keys[i], (java.io.Serializable) values[i]);
            }
        }
        String[] floatKeys = {"min_rating", "price_min", "price_max"};
        Float[] floats = {search.average_rating, search.price_range_minimum, search.price_range_maximum};
        for (int i = 0; i < floatKeys.length; i++) {
            intent.removeExtra(floatKeys[i]);
            if (floats[i] != null) {
                // Floats are unboxed and stored as float extras, unlike the values above, which go
                // in as Serializable.
                intent.putExtra(floatKeys[i], floats[i].floatValue());
            }
        }
    }

    /** Runs an explore search: one page of results from start, with the request's settings and these filters. */
    public static Response<ExploreResult> exploreSearch(int start, int limit, ExploreRequest request, List<Long> styleIds,
            List<Long> regionIds, List<Integer> typeIds, List<String> countryCodes, List<Long> grapeIds, List<Long> foodIds,
            List<Integer> wineYears, Boolean wsa, Integer wsaYear, Boolean natural, String promo) throws IOException {
        // execute runs the call on the calling thread and throws IOException on a network failure;
        // the currency goes as its code and each taste range as a "first,second" string.
        return ApiClient.getInstance().getService().explore(start, limit, styleIds, regionIds, typeIds, countryCodes, grapeIds, foodIds,
                request.merchantIds, wineYears, wsa, wsaYear, natural, request.minRating, request.priceMin, request.priceMax,
                request.currency == null ? null : request.currency.getCurrencyCode(), range(request.acidity), range(request.fizziness),
                range(request.intensity), range(request.sweetness), range(request.tannin), request.priceAvailabilityType,
                request.xdoValue, request.searchOption, promo, request.offer, null, null, null, null, null, null, null, null, null, null, null, null).execute();
    }

    private static String range(PairF pair) {
        // Joins the pair's two ends with a comma; a null pair leaves that query parameter null.
        return pair == null ? null : pair.first + "," + pair.second;
    }

    /** The regional styles offered before the user picks any. */
    public static List<Long> getDefaultStyleIds() {
        // Arrays.asList gives a fixed-size list: reading and set work, but add or remove throws
        // UnsupportedOperationException.
        return Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L);
    }

    public static int getTitleRes(FilterType filterType) {
        switch (filterType) {
            case TYPE: return R.string.filter_title_type;
            case COUNTRY: return R.string.filter_title_country;
            case STYLE: return R.string.filter_title_style;
            case GRAPE: return R.string.filter_title_grape;
            case TASTE: return R.string.filter_title_taste;
            case PAIRING: return R.string.filter_title_pairing;
            case SPECIAL: return R.string.filter_title_special;
            case VINTAGE: return R.string.filter_title_vintage;
            // Any filter type not named above, region included, gets the region title.
            default: return R.string.filter_title_region;
        }
    }

    /** Posted when a filter of the search changed. */
    public static class FilterChangedEvent {
        public final FilterType filterType;
        public final WineExplorerSearch search;

        public FilterChangedEvent(FilterType filterType, WineExplorerSearch search) {
            this.filterType = filterType;
            this.search = search;
        }
    }

    /** A filter change posted by a taste slider. */
    public static class FilterEvent extends FilterChangedEvent {
        public FilterEvent(FilterType filterType, WineExplorerSearch search) {
            super(filterType, search);
        }
    }
}
