/*
 * Runs one explore search filtered by the given grape, regional style or country, optionally for
 * one merchant. It stores the vintages found and posts them, tagged with target, for the screen
 * that asked. When fewer than minCount are found, it posts a not-found event for a merchant
 * search, or a null list otherwise.
 */
package app.quadalio.jobs;

import app.jobs.SerialJob;
import app.quadalio.helpers.CartSessionClearer;
import app.quadalio.helpers.VintageHelper;
import app.quadalio.jobs.events.FilterNotFoundEvent;
import app.quadalio.jobs.events.FilteredQuadalioEvent;
import app.quadalio.requests.ExploreRequest;
import app.quadalio.util.FilterHelper;

import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Response;

/** Loads the wines of a grape, regional style or country (of one merchant, or all) and posts them to the screen that asked. */
public class FilteredQuadalioJob extends SerialJob {
    /**
     * The constructor puts at most one id in each list; an empty list leaves that filter unused.
     */
    public final List<Long> grapeIds = new ArrayList<>();
    public final List<Long> styleIds = new ArrayList<>();
    public final List<String> countryCodes = new ArrayList<>();
    public final Long merchantId;
    public final Class<?> target;
    public int offset;
    /**
     * limit and offset page the search, and minCount sets how many results count as found.
     */
    public int limit = 20;
    public int minCount = 1;
    public boolean refresh;
    public boolean paged;

    public FilteredQuadalioJob(Grape grape, WineStyle style, Country country, Class<?> target) {
        this(grape, style, country, null, target);
    }

    public FilteredQuadalioJob(Grape grape, WineStyle style, Country country, Long merchantId, Class<?> target) {
        super(1, "filtered_quadalio");
        if (grape != null) {
            grapeIds.add(grape.getId());
        }
        if (style != null) {
            styleIds.add(style.getId());
        }
        if (country != null) {
            countryCodes.add(country.getCode());
        }
        this.merchantId = merchantId;
        this.target = target;
    }

    @Override
    public void run() throws Throwable {
        ExploreRequest request = new ExploreRequest();
        // A null merchant sends no merchant filter at all.
        request.merchantIds = merchantId == null ? null : Collections.singletonList(merchantId);
        Response<ExploreResult> response = FilterHelper.exploreSearch(offset, limit, request, styleIds, null, null, countryCodes,
                grapeIds, null, null, null, null, null, null);
        // A failed or empty response becomes an empty list, which falls through to the branches
        // below. splitResult is told whether the search spans all merchants.
        List<VintageBackend> found = response.isSuccessful() && response.body() != null
                ? CartSessionClearer.splitResult(response.body(), merchantId == null).quadalio : new ArrayList<>();
        // With minCount 1 and nothing found, a merchant search posts FilterNotFoundEvent, while an
        // all-merchant search posts a FilteredQuadalioEvent with a null list.
        if (found.size() >= minCount) {
            for (VintageBackend vintage : found) {
                // The vintages are stored before toQuadalio, which reloads them by id and leaves
                // out any that were not stored.
                VintageHelper.saveVintage(vintage, false);
            }
            postEvent(new FilteredQuadalioEvent(target, VintageHelper.toQuadalio(found), styleIds, countryCodes, grapeIds));
        } else if (merchantId != null) {
            postEvent(new FilterNotFoundEvent(target));
        } else {
            postEvent(new FilteredQuadalioEvent(target, null, styleIds, countryCodes, grapeIds));
        }
    }
}
