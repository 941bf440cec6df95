package app.quadalio.util;

import android.content.Intent;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;

import java.util.ArrayList;
import java.util.List;

/** Explore searches: the queries the server hands out, and the intents that open the explore results. */
public class FilterHelper {

    /** The extra of the explore results screen that holds the search (a WineExplorerSearch). */
    public static final String EXTRA_SEARCH = "we_search";
    public static final String EXTRA_WINE_ID = "similar_to_wine_id";
    public static final String EXTRA_SOURCE = "source";
    private static final String EXPLORE_RESULTS = "com.soltator.activities.ExploreResultsActivity";

    /** The filters of an explore query, "a=1&b=2", from a query as the server gives it (a link, a path or the filters). */
    public static String normalizeQuery(String exploreQuery) {
        String query = exploreQuery == null ? "" : exploreQuery.trim();
        int start = query.lastIndexOf('?');
        if (start >= 0) {
            query = query.substring(start + 1);
        }
        while (query.startsWith("&")) {
            query = query.substring(1);
        }
        return query;
    }

    /** The link of the explore results screen for the query. */
    public static String formatQuery(String exploreQuery) {
        return "explore?" + normalizeQuery(exploreQuery);
    }

    /** Whether the search has filters beyond styles, pairings, regions, years, grapes, countries, awards and natural. */
    public static boolean hasExtraFilters(WineExplorerSearch search) {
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
        intent.putExtra(EXTRA_SEARCH, search);
        intent.putExtra(EXTRA_WINE_ID, similarToWineId);
        intent.putExtra(EXTRA_SOURCE, source);
        return intent;
    }

    public static Intent createExploreIntent(ArrayList<Long> styleIds, ArrayList<WineType> wineTypes,
            ArrayList<String> countryCodes, ArrayList<Long> grapeIds, ArrayList<Long> foodPairingIds, ArrayList<Long> regionIds,
            Float averageRating, ArrayList<Integer> wineYears, Float priceMin, Float priceMax, Long similarToWineId,
            String source) {
        return buildExplorerIntent(styleIds, wineTypes, countryCodes, grapeIds, foodPairingIds, regionIds, averageRating,
                wineYears, null, null, null, priceMin, priceMax, similarToWineId, source);
    }
}
