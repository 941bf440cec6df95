/*
 * Section that runs the explorer search off the main thread and shows its matched count and first
 * wines. refresh copies the search into an explore request, fetches the first page, stores each
 * wine locally, and hands the wines and count back to the main thread. There the section replaces
 * its list and redraws the panel. Until the first answer arrives, the section shows no rows.
 */
package app.quadalio.explorer.sections;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import app.quadalio.common.WineDetailsLauncher;
import app.quadalio.explorer.adapter.SortFilterPanel;
import app.quadalio.helpers.CartSessionClearer;
import app.quadalio.helpers.FilterManager;
import app.quadalio.helpers.VintageHelper;
import app.quadalio.requests.ExploreRequest;
import app.quadalio.util.FilterHelper;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.wineexplorer.fragments.WineExplorerFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import soltator.web.app.R;

/** The wines of the explorer's search (the user's price range, then the filters picked): their count, then the first five, each opening its page. */
public class ResultsSection extends Section {
    public WineExplorerSearch search = FilterManager.createSearch();
    public final List<Vintage> vintages = new ArrayList<>();
    /**
     * -1 means no answer yet, and getCount hides the section while it holds.
     */
    public int resultCount = -1;

    public ResultsSection(SortFilterPanel panel) {
        super(panel);
    }

    /** Runs the search again in the background. */
    public void refresh() {
        ExploreRequest request = new ExploreRequest();
        request.priceMin = search.price_range_minimum;
        request.priceMax = search.price_range_maximum;
        request.currency = search.currency;
        request.minRating = search.average_rating;
        request.acidity = search.acidity;
        request.fizziness = search.fizziness;
        request.intensity = search.intensity;
        request.sweetness = search.sweetness;
        request.tannin = search.tannin;
        // Wine types are sent as their numbers; an empty list is sent as null, so no type filter
        // is applied.
        List<Integer> types = new ArrayList<>();
        if (search.wine_types != null) {
            search.wine_types.forEach(type -> types.add(type.number()));
        }
        // The request is a blocking call, so it runs on a new thread, and each refresh starts its
        // own thread.
        new Thread(() -> {
            try {
                Response<ExploreResult> response = FilterHelper.exploreSearch(0, FilterManager.searchLimit, request, search.wine_style_ids,
                        search.region_ids, types.isEmpty() ? null : types, search.country_codes, search.grape_ids, search.food_pairing_ids,
                        search.wine_years, search.wsa, search.wsa_year, search.natural, null);
                // A failed or empty answer leaves the shown wines and count as they were.
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                List<VintageBackend> found = CartSessionClearer.splitResult(response.body(), true).quadalio;
                for (VintageBackend vintage : found) {
                    VintageHelper.saveVintage(vintage, false);
                }
                List<Vintage> shown = VintageHelper.toQuadalio(found);
                int count = response.body().records_matched;
                // The list and count change only on the main thread, where the adapter reads them,
                // and the panel is notified there.
                new Handler(Looper.getMainLooper()).post(() -> {
                    vintages.clear();
                    vintages.addAll(shown);
                    resultCount = count;
                    notifyChanged();
                });
            } catch (Exception e) {
                // Any error in the request or in saving is logged, and the previous rows stay.
                Log.e(WineExplorerFragment.TAG, "explore", e);
            }
        }).start();
    }

    @Override
    public int getCount() {
        // A header plus at most five wines: 12 wines found give 1 + 5 = 6 rows, and 2 wines give 3
        // rows.
        return resultCount < 0 ? 0 : 1 + Math.min(5, vintages.size());
    }

    @Override
    public void bind(TextView row, int position) {
        if (position == 0) {
            // The matched count picks the plural form and is also the number formatted into it;
            // tapping the header opens the full search.
            row.setText(row.getResources().getQuantityString(R.plurals.explore_result_count, resultCount, resultCount));
            row.setOnClickListener(v -> WineExplorerFragment.launchSearch(panel.activity, search));
        } else {
            Vintage vintage = vintages.get(position - 1);
            row.setText(vintage.getName());
            row.setOnClickListener(v -> new WineDetailsLauncher(panel.activity, vintage.getId(), null).launch());
        }
    }
}
