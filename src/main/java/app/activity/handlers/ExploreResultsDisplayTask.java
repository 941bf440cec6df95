/*
 * Applies one page of results to the activity's ResultsAdapter. It tells pagingHelper the page's
 * size, and on page 0 it also sets up the mixed-case banner.
 */
package app.activity.handlers;

import android.view.View;

import androidx.collection.LongSparseArray;

import com.soltator.activities.ExploreResultsActivity;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.jsonModels.MarketBackend;
import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;

import java.util.List;

import soltator.web.app.R;

/** Shows a page of explore results (the first replaces the list, the next ones add to it) and the mixed case found for it. */
public class ExploreResultsDisplayTask implements Runnable {
    public final ExploreResultsActivity activity;
    public final MarketBackend market;
    public final List<Vintage> vintages;
    public final LongSparseArray<PriceAvailabilityResponse.Price> prices;
    public final long page;
    public final MixedCase mixedCase;
    public final String objectName;
    public final ObjectTypeId objectTypeId;
    public final boolean hasPrice;

    public ExploreResultsDisplayTask(ExploreResultsActivity activity, MarketBackend market, List<Vintage> vintages,
            LongSparseArray<PriceAvailabilityResponse.Price> prices, long page, MixedCase mixedCase, String objectName,
            ObjectTypeId objectTypeId, boolean hasPrice) {
        this.activity = activity;
        this.market = market;
        this.vintages = vintages;
        this.prices = prices;
        this.page = page;
        this.mixedCase = mixedCase;
        this.objectName = objectName;
        this.objectTypeId = objectTypeId;
        this.hasPrice = hasPrice;
    }

    @Override
    public void run() {
        ExploreResultsActivity.ResultsAdapter adapter = activity.adapter;
        // Page 0 starts a new result set, so the earlier vintages and prices go first. Later
        // pages, for example page 1 with 20 vintages, append to what is there.
        if (page == 0) {
            adapter.vintages.clear();
            adapter.prices.clear();
        }
        // The pageable list grows by vintages.size(); with 20 on page 0 and 20 on page 1 the
        // adapter holds 40.
        adapter.vintages.addAll(vintages);
        // With null prices the stored ones are kept; putAll overwrites entries with the same
        // vintage id.
        if (prices != null) {
            adapter.prices.putAll(prices);
        }
        adapter.notifyDataSetChanged();
        // pagingHelper gets this page's count, which is 0 for an empty page.
        activity.pagingHelper.setAdded(vintages.size());
        // Only the first page changes the banner, so later pages keep whatever page 0 showed.
        if (page == 0) {
            activity.mixedCaseView.setVisibility(mixedCase == null ? View.GONE : View.VISIBLE);
            if (mixedCase != null) {
                // Formats explore_mixed_case with objectName and the case's bottleCount.
                activity.mixedCaseView.setText(activity.getString(R.string.explore_mixed_case, objectName, mixedCase.bottleCount));
            }
        }
    }
}
