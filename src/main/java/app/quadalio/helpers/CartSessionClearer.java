package app.quadalio.helpers;

import android.text.TextUtils;
import android.util.Log;

import app.database.DatabaseHelper;
import app.quadalio.api.ApiClient;

import com.soltator.databasemanager.vivinomodels.MarketPrice;
import com.soltator.databasemanager.vivinomodels.Median;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.restmanager.jsonModels.MarketBackend;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.restmanager.vivinomodels.MatchBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import android.os.Handler;
import android.os.Looper;

import androidx.collection.LongSparseArray;

import app.quadalio.listeners.CartQuadalioCallback;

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

    /** The vintages of explore results, and their prices by vintage id. */
    public static class PriceSection {
        public final List<VintageBackend> quadalio = new ArrayList<>();
        public final List<VintageBackend> matches = quadalio;
        public final LongSparseArray<PriceAvailabilityResponse.Price> prices = new LongSparseArray<>();
    }

    /**
     * Splits explore results into vintages and prices. marketPrices: the prices are the market's
     * (not one merchant's), and are stored as the vintages' prices.
     */
    public static PriceSection splitResult(ExploreResult result, boolean marketPrices) {
        PriceSection section = new PriceSection();
        if (result.matches == null) {
            return section;
        }
        for (MatchBackend match : result.matches) {
            section.quadalio.add(match.vintage);
            if (match.price != null) {
                section.prices.put(match.vintage.getId(), match.price);
                if (marketPrices) {
                    PriceAvailabilityBackend availability = new PriceAvailabilityBackend();
                    availability.price = match.price;
                    savePriceAvailability(match.vintage.getId(), availability, result.market);
                }
            }
        }
        return section;
    }

    public static PriceSection extractPrices(ExploreResult result, boolean marketPrices) {
        return splitResult(result, marketPrices);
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
