package app.quadalio.helpers;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.LongSparseArray;

import app.database.DatabaseHelper;
import app.quadalio.api.ApiClient;
import app.quadalio.listeners.CartQuadalioCallback;

import com.soltator.databasemanager.vivinomodels.MarketPrice;
import com.soltator.databasemanager.vivinomodels.Median;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.restmanager.jsonModels.MarketBackend;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.restmanager.vivinomodels.MatchBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Response;

/** The stored prices of vintages in the user's market (PRICE_AVAILABILITY, MARKET_PRICE, MEDIAN). */
public class CartSessionClearer {
    public static final String TAG = CartSessionClearer.class.getSimpleName();

    /** The price types a wine can be bought at. */
    public static final Set<String> validPriceTypes = new HashSet<>(Arrays.asList("merchant", "checkout"));

    /** The prices of the vintages in the user's market, or null when they cannot be had. */
    public static PriceAvailabilityResponse fetchPriceAvailability(ArrayList<Long> vintageIds) {
        try {
            Response<PriceAvailabilityResponse> response = ApiClient.getInstance().getService().getPriceAvailability(
                    TextUtils.join(",", vintageIds), ApiClient.getCountryCode(), ApiClient.getStateCode()).execute();
            return response.isSuccessful() ? response.body() : null;
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
            return null;
        }
    }

    /** Loads and stores the prices of the vintages anew; the stored ones stay when that fails. */
    public static void clearVintageIds(ArrayList<Long> vintageIds) {
        PriceAvailabilityResponse prices = fetchPriceAvailability(vintageIds);
        if (prices == null || prices.quadalio == null) {
            return;
        }
        DatabaseHelper.beginTransaction();
        try {
            for (Map.Entry<Long, PriceAvailabilityBackend> price : prices.quadalio.entrySet()) {
                savePriceAvailability(price.getKey(), price.getValue(), prices.market);
            }
            DatabaseHelper.database.setTransactionSuccessful();
        } finally {
            DatabaseHelper.database.endTransaction();
        }
    }

    /** Stores a vintage's price and median in place of the ones stored. */
    public static void savePriceAvailability(Long vintageId, PriceAvailabilityBackend prices, MarketBackend market) {
        clear(vintageId);
        if (prices == null) {
            return;
        }
        PriceAvailability availability = new PriceAvailability();
        availability.setVintageId(vintageId);
        availability.setCurrency(market == null ? null : market.currency);
        if (prices.price != null) {
            MarketPrice price = new MarketPrice();
            price.setId(prices.price.id);
            price.amount = prices.price.amount;
            price.setType(prices.price.type);
            availability.market_price_id = DatabaseHelper.getMarketPriceDao().insertOrReplace(price);
        }
        if (prices.median != null) {
            Median median = new Median();
            median.setId(vintageId);
            median.amount = prices.median.amount;
            median.setType(prices.median.type);
            availability.median_id = DatabaseHelper.getMedianDao().insertOrReplace(median);
        }
        DatabaseHelper.getPriceAvailabilityDao().insertOrReplace(availability);
    }

    public static void clearSession(long vintageId, PriceAvailabilityBackend prices, MarketBackend market) {
        savePriceAvailability(vintageId, prices, market);
    }

    /** Deletes the stored price and median of a vintage. */
    public static void clear(long vintageId) {
        PriceAvailability availability = DatabaseHelper.getPriceAvailabilityDao().load(vintageId);
        if (availability != null) {
            if (availability.getMarket_price_id() != null) {
                DatabaseHelper.getMarketPriceDao().deleteByKey(availability.getMarket_price_id());
            }
            if (availability.median_id != null) {
                DatabaseHelper.getMedianDao().deleteByKey(availability.median_id);
            }
            DatabaseHelper.getPriceAvailabilityDao().delete(availability);
        }
    }

    /** The vintages of an explore answer with the price of each (by vintage id). */
    public static class PriceSection {
        public final LongSparseArray<PriceAvailabilityResponse.Price> prices = new LongSparseArray<>();
        public final List<VintageBackend> vintageBackends = new ArrayList<>();
        /** The same list, under the names other callers use. */
        public final List<VintageBackend> items = vintageBackends;
        public final List<VintageBackend> quadalio = vintageBackends;
        public final List<VintageBackend> matches = vintageBackends;

        /** Whether a wine can be bought at a price of this type. */
        public static boolean contains(String priceType) {
            return validPriceTypes.contains(priceType);
        }
    }

    /**
     * The matches' vintages and prices; save (the prices are the market's, not one merchant's)
     * stores the vintages and their prices in the database.
     */
    public static PriceSection buildPriceSection(ExploreResult result, boolean save) {
        PriceSection section = new PriceSection();
        if (result == null || result.matches == null) {
            return section;
        }
        if (save) {
            DatabaseHelper.beginTransaction();
        }
        try {
            for (MatchBackend match : result.matches) {
                if (match.vintage == null || match.vintage.getId() == null) {
                    continue;
                }
                section.vintageBackends.add(match.vintage);
                if (match.prices != null && match.prices.price != null) {
                    section.prices.put(match.vintage.getId(), match.prices.price);
                }
                if (save) {
                    VintageHelper.saveVintage(match.vintage, false);
                    savePriceAvailability(match.vintage.getId(), match.prices, result.market);
                }
            }
            if (save) {
                DatabaseHelper.database.setTransactionSuccessful();
            }
        } finally {
            if (save) {
                DatabaseHelper.database.endTransaction();
            }
        }
        return section;
    }

    public static PriceSection parseExploreResult(ExploreResult result, boolean save) {
        return buildPriceSection(result, save);
    }

    public static PriceSection splitResult(ExploreResult result, boolean save) {
        return buildPriceSection(result, save);
    }

    public static PriceSection extractPrices(ExploreResult result, boolean save) {
        return buildPriceSection(result, save);
    }

    /** Loads the vintages' prices in the user's market in the background; the callback gets them on the main thread. */
    public static void loadCartQuadalio(ArrayList<Long> vintageIds, CartQuadalioCallback callback) {
        if (vintageIds.isEmpty()) {
            return;
        }
        new Thread(() -> {
            PriceAvailabilityResponse prices = fetchPriceAvailability(vintageIds);
            new Handler(Looper.getMainLooper()).post(() -> callback.onPricesLoaded(prices));
        }).start();
    }
}
