/*
 * Loads the price range from the server and stores it as JSON in preferences. enqueue can first
 * move the current range to a previous key and clear it; it then queues a single worker, replacing
 * any queued run. doWork compares the currency of the new range with the stored one. When the
 * currency differs, it resets the minimum and maximum of both the saved and the default price
 * searches to the new defaults. A PriceRangeLoadedEvent then reports whether that reset happened.
 */
package com.soltator.workers;

import android.content.Context;
import android.util.Log;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.WorkerParameters;

import base.core.events.bus.PriceRangeLoadedEvent;
import app.quadalio.helpers.FilterManager;
import app.quadalio.api.ApiClient;

import com.google.gson.Gson;
import com.google.gson.internal.Primitives;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.restmanager.vivinomodels.PriceRange;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit2.Response;

public class LoadPriceRangeWorker extends ConnectedWorker {
    public LoadPriceRangeWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void enqueue(boolean storeCurrentPriceRangeAsPrevious) {
        // Moving the range aside lets getStoredPriceRange still find the old value through the
        // previous key, so a currency change is detected after the refresh.
        if (storeCurrentPriceRangeAsPrevious && CoreApplication.app.getPreferences().contains("PREF_KEY_PRICE_RANGE")) {
            CoreApplication.app.getPreferences().edit().putString("PREF_KEY_PREVIOUS_PRICE_RANGE", CoreApplication.app.getPreferences().getString("PREF_KEY_PRICE_RANGE", null)).apply();
            CoreApplication.app.getPreferences().edit().remove("PREF_KEY_PRICE_RANGE").apply();
        }
        ConnectedWorker.enqueueUniqueWork("LoadPriceRangeWorker", Data.EMPTY, LoadPriceRangeWorker.class, ExistingWorkPolicy.REPLACE);
    }

    @Override
    public Result doWork() {
        try {
            Response<PriceRange> response = ApiClient.getInstance().getApi().getPriceRange().execute();
            if (response.isSuccessful()) {
                PriceRange newPriceRange = response.body();
                if (newPriceRange != null) {
                    // The old range is read before the new one is written; otherwise
                    // getStoredPriceRange would return the new value from the current key.
                    PriceRange oldPriceRange = getStoredPriceRange();
                    CoreApplication.app.getPreferences().edit().putString("PREF_KEY_PRICE_RANGE", new Gson().toJson(newPriceRange, PriceRange.class)).apply();
                    boolean changed = false;
                    // Having no stored range, as on a first load, counts as unchanged: the
                    // searches keep their values and the event reports false.
                    if (oldPriceRange != null && !oldPriceRange.currency.getCurrencyCode().equals(newPriceRange.currency.getCurrencyCode())) {
                        changed = true;
                        WineExplorerSearch priceSearch = FilterManager.loadPriceSearch();
                        priceSearch.setPrice_range_minimum((float) newPriceRange.defaults.minimum);
                        priceSearch.setPrice_range_maximum((float) newPriceRange.defaults.maximum);
                        FilterManager.savePriceSearch(priceSearch);
                        WineExplorerSearch defaultPriceSearch = FilterManager.loadDefaultPriceSearch();
                        defaultPriceSearch.setPrice_range_minimum((float) newPriceRange.defaults.minimum);
                        defaultPriceSearch.setPrice_range_maximum((float) newPriceRange.defaults.maximum);
                        FilterManager.saveDefaultPriceSearch(defaultPriceSearch);
                    }
                    post(new PriceRangeLoadedEvent(changed, newPriceRange));
                }
            }
        } catch (IOException e) {
            Log.e("LoadPriceRangeWorker", "IOException", e);
            return new Result.Retry();
        }
        return new Result.Success();
    }

    /**
     * Checks the current key first and falls back to the previous key. For example, after
     * enqueue(true) only the previous key exists, so that JSON is parsed. Returns null when
     * neither key is present.
     */
    public final PriceRange getStoredPriceRange() {
        PriceRange oldPriceRange = null;
        String storedPriceRangeJSON = null;
        String[] keys = new String[]{
                "PREF_KEY_PRICE_RANGE",
                "PREF_KEY_PREVIOUS_PRICE_RANGE"
        };
        for (String key : keys) {
            if (CoreApplication.app.getPreferences().contains(key)) {
                storedPriceRangeJSON = CoreApplication.app.getPreferences().getString(key, null);
                break;
            }
        }
        if (storedPriceRangeJSON != null) {
            oldPriceRange = Primitives.wrap(PriceRange.class).cast(new Gson().fromJson(storedPriceRangeJSON, (Type) PriceRange.class));
        }
        return oldPriceRange;
    }
}
