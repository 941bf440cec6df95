/*
 * Runs paged text searches through the explore endpoint with Retrofit's enqueue and hands the
 * answers back to a Callback. load starts a call and keeps it in call until it answers; a first
 * page cancels whatever is running, and a later page is refused meanwhile. Each answer saves its
 * vintages, groups the ones to show by wine id in arrival order and reports one Result per wine
 * with the query and page. findVintage and toItems turn those vintages into rows.
 */
package app.quadalio.search.results;

import androidx.collection.LongSparseArray;

import app.quadalio.api.ApiClient;
import app.quadalio.helpers.CartSessionClearer;
import app.quadalio.helpers.VintageHelper;
import app.quadalio.search.items.ListItem;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/** Searches all wines by text, a page at a time; the wines found come back with their vintages. */
public class WineSearchLoader {
    public interface Callback {
        void onResults(List<Result> result, String query, long pageOffset);

        void onError(Throwable throwable);

        /**
         * Checked before any result or error is delivered, so nothing reaches a screen that is
         * closing.
         */
        boolean isFinishing();
    }

    /** A wine's vintages found. */
    public static class WineVintages {
        public final List<Vintage> quadalio = new ArrayList<>();
    }

    public static class Result {
        public final WineVintages wine = new WineVintages();
    }

    public final Callback callback;
    /**
     * The call in flight, or null once it has answered.
     */
    public Call<ExploreResult> call;

    public WineSearchLoader(Callback callback) {
        this.callback = callback;
    }

    /** Starts loading a page; false while another page is still loading. A first page replaces it. */
    public boolean load(long page, int pageSize, String query) {
        // A later page is refused while a call runs; page 0 goes on and cancels the running call.
        if (call != null && page > 0) {
            return false;
        }
        cancel();
        // The offset is page times pageSize, e.g. page 2 with 20 per page starts at 40.
        call = ApiClient.getInstance().getService().explore((int) page * pageSize, pageSize, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, query, null, null, false, null, null, null, false);
        call.enqueue(new retrofit2.Callback<ExploreResult>() {
            @Override
            public void onResponse(Call<ExploreResult> c, Response<ExploreResult> response) {
                call = null;
                if (callback.isFinishing()) {
                    return;
                }
                if (!response.isSuccessful() || response.body() == null) {
                    callback.onError(new IOException("explore: " + response.code()));
                    return;
                }
                // The LinkedHashMap keeps wines in the order their first vintage arrived, so
                // results follow the server's order.
                Map<Long, Result> wines = new LinkedHashMap<>();
                // The body is split twice: the vintages of the true split are saved, and those of
                // the false split are grouped and shown.
                for (VintageBackend backend : CartSessionClearer.splitResult(response.body(), true).quadalio) {
                    VintageHelper.saveVintage(backend, false);
                }
                for (Vintage vintage : VintageHelper.toQuadalio(CartSessionClearer.splitResult(response.body(), false).quadalio)) {
                    Result result = wines.get(vintage.getWine_id());
                    if (result == null) {
                        wines.put(vintage.getWine_id(), result = new Result());
                    }
                    result.wine.quadalio.add(vintage);
                }
                callback.onResults(new ArrayList<>(wines.values()), query, page);
            }

            @Override
            public void onFailure(Call<ExploreResult> c, Throwable t) {
                // A cancelled call may answer after its replacement has started, so call is
                // cleared only while it is still this one.
                if (c == call) {
                    call = null;
                }
                // A cancelled call is not reported as an error.
                if (!c.isCanceled() && !callback.isFinishing()) {
                    callback.onError(t);
                }
            }
        });
        return true;
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    /** The vintage whose year the text names, else the first. */
    public static Vintage findVintage(String query, List<Vintage> vintages) {
        for (Vintage vintage : vintages) {
            // E.g. the query "Rioja 2015" picks the vintage whose year is "2015"; vintages without
            // a year are skipped.
            if (query != null && vintage.year != null && query.contains(vintage.year)) {
                return vintage;
            }
        }
        // An empty list gives null.
        return vintages.isEmpty() ? null : vintages.get(0);
    }

    public static List<ListItem> toItems(List<Vintage> vintages, LongSparseArray<PriceAvailabilityResponse.Price> prices) {
        List<ListItem> items = new ArrayList<>();
        for (Vintage vintage : vintages) {
            ListItem item = new ListItem(vintage);
            // A vintage with no entry in prices gets a null price.
            item.price = prices.get(vintage.getId());
            items.add(item);
        }
        return items;
    }
}
