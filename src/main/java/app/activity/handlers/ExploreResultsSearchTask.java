/*
 * Runs the search as blocking network and database calls, so it must run off the UI thread, and it
 * hands the display step back through runOnUiThread. It writes shared state on the activity
 * (exploreRequest, resultCount, facets, promoOffer and intent extras) and reports progress on the
 * default EventBus: a sticky FacetsEvent(false) first, a sticky FacetsEvent with the facets after
 * the request, and a ResultCountEvent. It checks isFinishing after each slow step, so a closed
 * screen stops the rest of the network and UI work.
 */
package app.activity.handlers;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.quadalio.analytics.AnalyticsEvents;
import app.database.DatabaseHelper;
import app.quadalio.explorer.events.FacetsEvent;
import app.quadalio.explorer.events.ResultCountEvent;
import app.quadalio.helpers.CartSessionClearer;
import app.quadalio.util.FeatureKey;
import app.quadalio.util.FeatureToggles;
import app.quadalio.util.FilterHelper;
import app.quadalio.helpers.FilterManager;
import app.quadalio.helpers.VintageHelper;
import app.quadalio.api.ApiClient;
import app.quadalio.requests.ExploreRequest;
import market.explore.MixedCasePresenter;
import app.support.CommonHelpers;

import com.google.gson.Gson;
import com.soltator.CoreApplication;
import com.soltator.activities.ExploreResultsActivity;
import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.jsonModels.GrapeFilter;
import com.soltator.models.PairF;
import com.soltator.restmanager.jsonModels.MarketBackend;
import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.restmanager.jsonModels.MixedCases;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.restmanager.vivinomodels.PriceRange;
import com.soltator.restmanager.vivinomodels.Range;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Objects;

import androidx.collection.LongSparseArray;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Builds the explore request from the intent extras, fetches one page of 20 results, stores the
 * returned quadalio, then passes everything to ExploreResultsDisplayTask on the UI thread.
 */
public final class ExploreResultsSearchTask implements Runnable {
    /**
     * Screen whose intent extras supply the filters and whose fields receive the request, the
     * count and the facets.
     */
    public final ExploreResultsActivity activity;
    /**
     * Zero-based page index; only page 0 may look up a mixed case.
     */
    public final long page;

    public ExploreResultsSearchTask(ExploreResultsActivity activity, long page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public final void run() {
        ExploreResultsActivity activity = this.activity;
        long page = this.page;
        // Throws NullPointerException if the task was built without an activity, before any event
        // is posted.
        Objects.requireNonNull(activity);
        // Posted sticky so subscribers that register later still get it; each later postSticky of
        // a FacetsEvent replaces it as the kept event.
        EventBus.getDefault().postSticky(new FacetsEvent(false));
        // Every later read calls extras without a null check, so the intent must carry a Bundle.
        Bundle extras = activity.getIntent().getExtras();
        // Each optional filter is read only when its key is present, so an absent key gives null
        // rather than a default value.
        List selectedStyleIds = extras.containsKey("styles") ? (List) extras.getSerializable("styles") : null;
        List types = extras.containsKey("types") ? (List) extras.getSerializable("types") : null;
        ArrayList<Integer> typeids = null;
        // Each wine type is handed to CommonHelpers.addWineTypeNumber together with typeids;
        // typeids stays null when no types were given.
        if (types != null) {
            typeids = new ArrayList<>(types.size());
            for (WineType type : (List<WineType>) types) {
                CommonHelpers.addWineTypeNumber(type, typeids);
            }
        }
        ArrayList<String> countries = extras.containsKey("countries") ? extras.getStringArrayList("countries") : null;
        List grapes = extras.containsKey("grapes") ? (List) extras.getSerializable("grapes") : null;
        List foods = extras.containsKey("foods") ? (List) extras.getSerializable("foods") : null;
        List regions = extras.containsKey("regions") ? (List) extras.getSerializable("regions") : null;
        // Present values are boxed, so a stored rating of 0 stays distinct from no rating (null).
        Float minrating = extras.containsKey("min_rating") ? Float.valueOf(extras.getFloat("min_rating", 0.0f)) : null;
        List wineYears = extras.containsKey("wine_years") ? (List) extras.getSerializable("wine_years") : null;
        Boolean inWSA = extras.containsKey("wsa") ? (Boolean) extras.getSerializable("wsa") : null;
        Integer WSAYear = extras.containsKey("wsa_year") ? (Integer) extras.getSerializable("wsa_year") : null;
        Boolean naturalOnly = extras.containsKey("natural") ? (Boolean) extras.getSerializable("natural") : null;
        Float price_min = extras.containsKey("price_min") ? extras.getFloat("price_min", 0.0f) : null;
        // A present key with no usable value falls back to Float.MAX_VALUE, which leaves the upper
        // bound open.
        Float f = extras.containsKey("price_max") ? extras.getFloat("price_max", 3.4028235E38f) : null;
        Currency currency = null;
        Currency currency2 = extras.containsKey("currency") ? (Currency) extras.getSerializable("currency") : null;
        // Unlike the other flags this one is a primitive, so an absent key means false.
        boolean enableSoltatorCity = extras.containsKey("vc_only") ? extras.getBoolean("vc_only", false) : false;
        Boolean offer = extras.containsKey("offer") ? extras.getBoolean("offer", false) : null;
        // The recent-history currency replaces the filter currency only when both codes are
        // non-empty and differ; for example, EUR with a recent USD gives USD. With no filter
        // currency nothing is replaced here, and FilterManager's default is used below.
        if (extras.containsKey("recent_history_currency")) {
            currency = (Currency) extras.getSerializable("recent_history_currency");
            if (!(currency2 == null || TextUtils.isEmpty(currency2.getCurrencyCode()) || TextUtils.isEmpty(currency.getCurrencyCode()) || currency.getCurrencyCode().equals(currency2.getCurrencyCode()))) {
                currency2 = currency;
            }
        }
        // The saved price range, possibly null; it is either overwritten by the given filter or
        // used to fill in a missing one.
        PriceRange priceRange = FilterManager.getUserPriceRange();
        if (currency2 == null) {
            currency2 = FilterManager.getDefaultCurrency();
        }
        // a given price filter is saved as the user's price range; without one the saved range is applied
        if (price_min != null && f != null || activity.xdoOnly && (price_min != null || f != null)) {
            if (priceRange != null && priceRange.price_range != null) {
                priceRange.currency = currency2;
                Range range = priceRange.price_range;
                // Only the given bounds are rounded and written, and a missing one keeps its saved
                // value; for example, a minimum of 12.6 with no maximum saves 13. The request
                // below still uses the unrounded floats.
                range.minimum = price_min != null ? Math.round(price_min.floatValue()) : range.minimum;
                range.maximum = f != null ? Math.round(f.floatValue()) : range.maximum;
                // Stored as Gson JSON under PREF_KEY_USER_PRICE_RANGE, and apply writes it
                // asynchronously. Nothing is saved when there is no saved range to update.
                CoreApplication.instance.getPreferences().edit()
                        .putString("PREF_KEY_USER_PRICE_RANGE", new Gson().toJson(priceRange, PriceRange.class)).apply();
            }
        } else if (priceRange != null && priceRange.price_range != null) {
            // The saved bounds go back into the intent and the promo offer so the screen and later
            // runs see the same range; PriceRangeUpdateTask is posted to the content view so that
            // it runs on the UI thread.
            price_min = (float) priceRange.price_range.minimum;
            f = (float) priceRange.price_range.maximum;
            activity.getIntent().putExtra("price_min", price_min);
            activity.getIntent().putExtra("price_max", f);
            activity.promoOffer.minPrice = price_min;
            activity.promoOffer.maxPrice = f;
            activity.contentView.post(new PriceRangeUpdateTask(activity));
        }
        PriceAvailabilityType type = null;
        // Later checks win: vc comes from vc_only or a merchant_type of vc, then xdo-only mode
        // overrides both; with none of these the type stays null.
        if (Boolean.TRUE.equals(Boolean.valueOf(enableSoltatorCity))) {
            type = PriceAvailabilityType.vc;
        }
        if (extras.containsKey("merchant_type") && PriceAvailabilityType.vc.toString().equals(extras.getString("merchant_type", null))) {
            type = PriceAvailabilityType.vc;
        }
        if (activity.xdoOnly) {
            type = PriceAvailabilityType.xdo;
        }
        PairF acidity = null;
        PairF sweetness = null;
        PairF tannin = null;
        PairF fizziness = null;
        PairF intensity = null;
        List mixedCaseList;
        List<VintageBackend> vintageIds = null;
        MarketBackend marketBackend = null;
        LongSparseArray<PriceAvailabilityResponse.Price> prices = null;
        try {
            // Taste ranges come only from a WineExplorerSearch extra; without one they stay null,
            // and that is one condition for the mixed case lookup below.
            if (extras.containsKey("we_search")) {
                WineExplorerSearch weSearch = (WineExplorerSearch) extras.getSerializable("we_search");
                acidity = weSearch.getAcidity();
                fizziness = weSearch.getFizziness();
                intensity = weSearch.getIntensity();
                sweetness = weSearch.getSweetness();
                tannin = weSearch.getTannin();
            }
            // A fresh request replaces any earlier one, so the activity holds the filters of the
            // latest search.
            activity.exploreRequest = new ExploreRequest();
            ExploreRequest exploreRequest = activity.exploreRequest;
            // A merchant screen limits results to that single merchant id.
            List<Long> singletonList = activity.merchantId != null ? Collections.singletonList(activity.merchantId) : null;
            exploreRequest.merchantIds = singletonList;
            activity.exploreRequest.minRating = minrating;
            activity.exploreRequest.priceMin = price_min;
            activity.exploreRequest.priceMax = f;
            activity.exploreRequest.currency = currency2;
            CoreApplication.instance.getPreferences().getString("pref_key_state", null);
            activity.exploreRequest.acidity = acidity;
            activity.exploreRequest.fizziness = fizziness;
            activity.exploreRequest.intensity = intensity;
            activity.exploreRequest.sweetness = sweetness;
            activity.exploreRequest.tannin = tannin;
            // xdo-only mode sends an xdoValue of 0; otherwise it sends null.
            activity.exploreRequest.xdoValue = activity.xdoOnly ? 0 : null;
            activity.exploreRequest.priceAvailabilityType = type;
            activity.exploreRequest.searchOption = activity.searchOption;
            activity.exploreRequest.vcOnly = enableSoltatorCity;
            activity.exploreRequest.offer = offer;
            // The offset is page times 20 with a page size of 20; for example, page 3 asks for
            // offset 60.
            Response<ExploreResult> foodWinesResponse = FilterHelper.exploreSearch(((int) page) * 20, 20, activity.exploreRequest, selectedStyleIds, regions, typeids, countries, grapes, foods, wineYears, inWSA, WSAYear, naturalOnly, activity.promoOffer.getSelection());
            // Checked after the blocking call because the screen may have closed in the meantime;
            // returning here posts no further events.
            if (activity.isFinishing()) {
                return;
            }
            // A failed response re-posts the facets the activity already holds so subscribers
            // still get a FacetsEvent, and no display task runs.
            if (!foodWinesResponse.isSuccessful()) {
                EventBus.getDefault().postSticky(new FacetsEvent(activity.facets));
                return;
            }
            // Filled with the reloaded vintages in response order; it stays empty when the body is
            // null or the market has no currency.
            mixedCaseList = new ArrayList();
            ExploreResult result = foodWinesResponse.body();
            if (result != null) {
                MarketBackend marketBackend2 = result.market;
                // Quadalio and prices are only taken when the market has a currency. Otherwise no
                // quadalio are saved and the list stays empty.
                if (marketBackend2 != null && marketBackend2.currency != null) {
                    // splitResult is told whether the search has no merchant id, and it returns
                    // the vintages and a LongSparseArray of prices.
                    CartSessionClearer.PriceSection priceSection = CartSessionClearer.splitResult(result, activity.merchantId == null);
                    vintageIds = priceSection.quadalio;
                    prices = priceSection.prices;
                    marketBackend = marketBackend2;
                }
                // Count and facets are set even when the market had no currency, so the header can
                // show matches while the list is empty.
                activity.resultCount = result.records_matched;
                activity.facets = result.facets;
                EventBus.getDefault().post(new ResultCountEvent(activity.resultCount));
            }
            EventBus.getDefault().postSticky(new FacetsEvent(activity.facets));
        } catch (Exception exception) {
            Log.e(ExploreResultsActivity.TAG, "Exception: " + exception);
            FirebaseCrashlytics.getInstance().recordException(exception);
            EventBus.getDefault().postSticky(new FacetsEvent(activity.facets));
            return;
        }
        // All quadalio are saved in one transaction. If any save throws, the transaction ends
        // without being marked successful.
        if (vintageIds != null && !vintageIds.isEmpty()) {
            DatabaseHelper.beginTransaction();
            try {
                // A vintage whose id equals excluded_wine_id is still saved but is left out of the
                // list, and the count drops by one; for example, 20 records with one excluded give
                // 19 items.
                for (VintageBackend vb : vintageIds) {
                    VintageHelper.saveVintage(vb, false);
                    if (activity.getIntent().hasExtra("excluded_wine_id") && activity.getIntent().getLongExtra("excluded_wine_id", 0L) == vb.getId()) {
                        activity.resultCount--;
                    } else {
                        // The list holds the entities reloaded from the DAO after saving, not the
                        // backend objects.
                        mixedCaseList.add(DatabaseHelper.getVintageDao().load(Long.valueOf(vb.getId())));
                    }
                }
                DatabaseHelper.database.setTransactionSuccessful();
            } finally {
                DatabaseHelper.database.endTransaction();
            }
        }
        // Analytics parameters are laid out as alternating labels and values.
        List latSpecificBundleItem = new ArrayList();
        latSpecificBundleItem.add("Number of results");
        latSpecificBundleItem.add(Integer.valueOf(activity.resultCount));
        latSpecificBundleItem.add("Main filter");
        // Records only whether the main_filter key is present, not its value.
        latSpecificBundleItem.add(Boolean.valueOf(extras.containsKey("main_filter")));
        if (activity.storefront != null) {
            latSpecificBundleItem.add("Source");
            latSpecificBundleItem.add("Merchant Storefront");
        }
        AnalyticsEvents.TrackingEvent trackingEvent = AnalyticsEvents.TrackingEvent.EXPLORER_SEARCH_RESULTS_SCREEN_SHOW;
        // Converted to the Serializable array that trackEvent takes; the count already reflects
        // any excluded wine.
        Serializable[] serializables = (Serializable[]) latSpecificBundleItem.toArray(new Serializable[latSpecificBundleItem.size()]);
        CoreApplication.instance.trackEvent(trackingEvent, serializables);
        activity.resultsHeader.setDto(activity.resultCount);
        if (!activity.isFinishing()) {
            String latBurstyString = "";
            MixedCase latMixedCaseItem = null;
            ObjectTypeId objectTypeId = null;
            boolean latI18nFlag = false;
            // on the first page a single style, region or grape filter may bring a matching mixed case
            if (page == 0L) {
                try {
                    // The lookup needs a non-empty results list and the mixed_case_explore toggle
                    // equal to 1.
                    if (!mixedCaseList.isEmpty() && FeatureToggles.getInstance().getValue(FeatureKey.mixed_case_explore) == 1L) {
                        // The total counts every style, region and grape id, so a lookup happens
                        // only when exactly one id was chosen across all three; for example, one
                        // style plus one grape gives 2, and no lookup is made.
                        int latTotalCount = 0;
                        Long objectId = null;
                        if (selectedStyleIds != null) {
                            latTotalCount += selectedStyleIds.size();
                            if (selectedStyleIds.size() == 1) {
                                objectTypeId = ObjectTypeId.STYLE;
                                objectId = (Long) selectedStyleIds.get(0);
                            }
                        }
                        if (regions != null) {
                            latTotalCount += regions.size();
                            if (regions.size() == 1) {
                                objectTypeId = ObjectTypeId.REGION;
                                objectId = (Long) regions.get(0);
                            }
                        }
                        if (grapes != null) {
                            latTotalCount += grapes.size();
                            if (grapes.size() == 1) {
                                objectTypeId = ObjectTypeId.GRAPE;
                                objectId = (Long) grapes.get(0);
                            }
                        }
                        // Any other narrowing filter, such as vintage years, taste ranges, the wsa
                        // flag, the natural flag or foods, cancels the lookup.
                        if (objectId != null && latTotalCount == 1
                                && (wineYears == null || wineYears.isEmpty())
                                && acidity == null && fizziness == null && intensity == null && sweetness == null && tannin == null
                                && (inWSA == null || !inWSA.booleanValue())
                                && (naturalOnly == null || !naturalOnly.booleanValue())
                                && (foods == null || foods.isEmpty())) {
                            // Type ids are widened from Integer to Long for the mixed case call;
                            // the list is null when no types were chosen.
                            ArrayList<Long> typeIdList = null;
                            if (typeids != null && !typeids.isEmpty()) {
                                typeIdList = new ArrayList<>(typeids.size());
                                for (Integer typeId : typeids) {
                                    typeIdList.add(Long.valueOf(typeId.longValue()));
                                }
                            }
                            // A synchronous call whose upper bound is six times price_max (for
                            // example, 25 gives 150) with the unchanged minimum. Style, grape and
                            // region each fill only their own parameter, and type ids are dropped
                            // for a style search.
                            Response<MixedCases> cases = ApiClient.getInstance().getRestInterface().getUserMixedCases(CoreApplication.getUserId(), ObjectTypeId.STYLE.equals(objectTypeId) ? objectId : null, null, null, f != null ? Float.valueOf(f.floatValue() * 6.0f) : null, price_min, null, activity.xdoOnly, null, activity.merchantId, ObjectTypeId.STYLE.equals(objectTypeId) ? null : typeIdList, countries, ObjectTypeId.GRAPE.equals(objectTypeId) ? Collections.singletonList(objectId) : null, ObjectTypeId.GRAPE.equals(objectTypeId) ? GrapeFilter.VARIETAL.toString() : null, ObjectTypeId.REGION.equals(objectTypeId) ? Collections.singletonList(objectId) : null, ApiClient.getLocaleParam(), ApiClient.getRegionParam()).execute();
                            if (activity.isFinishing()) {
                                return;
                            }
                            // Thrown so that an HTTP failure is handled by the catch below like
                            // any other lookup error.
                            if (!cases.isSuccessful()) {
                                throw new java.io.IOException("mixed cases: " + cases.code());
                            }
                            // When no case is selected, the title stays empty and the price flag
                            // stays false.
                            latMixedCaseItem = MixedCasePresenter.selectMixedCase(cases.body());
                            if (latMixedCaseItem != null) {
                                latBurstyString = FilterManager.getObjectName(objectTypeId, objectId);
                                Float price = FilterManager.getObjectPrice(objectTypeId, objectId);
                                // True only for a known positive price; null or 0 leaves it false.
                                latI18nFlag = price != null && price.floatValue() > 0.0f;
                            }
                        }
                    }
                } catch (Exception exception) {
                    // a failed mixed case lookup does not keep the results from showing
                }
            }
            // Checked again because the mixed case lookup may have taken time. The market passed
            // on is null when no currency came back.
            if (!activity.isFinishing()) {
                activity.runOnUiThread(new ExploreResultsDisplayTask(activity, marketBackend, mixedCaseList, prices, page, latMixedCaseItem, latBurstyString, objectTypeId, latI18nFlag));
            }
        }
    }
}
