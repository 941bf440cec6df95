/*
 * Builds the wishlist band in one synchronous pass. It reads the user's wishlisted rows from the
 * local database, requests their price availability, saves each price locally inside one
 * transaction, and keeps the locally known vintages that have a valid price type. The candidates
 * are sorted by WishlistComparator, capped at 50, and sent as ids to an explore request for this
 * market. The parsed explore items become the band's vintages and fill in the shared section.
 * Every shortfall ends in onLoadFailed.
 */
package app.market.bands;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.support.CommonHelpers;
import app.recycler.composite.RenderContext;
import app.quadalio.analytics.AnalyticsEvents;
import app.database.DatabaseHelper;
import app.quadalio.helpers.AdventureSession;
import app.quadalio.helpers.CartSessionClearer;
import app.quadalio.helpers.FilterManager;
import app.quadalio.helpers.VintageHelper;
import app.quadalio.loading.LoadCallback;
import app.quadalio.market.bands.BandPageAdapter;
import app.quadalio.market.bands.WishlistComparator;
import market.explore.BannerBinder;
import app.quadalio.api.ApiClient;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.marketsection.R;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.views.BubblesTextureView;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Band of the user's wishlisted quadalio that have a valid price in this market. It is shown only
 * when at least two of them survive every filter below.
 */
public class WishlistBand extends BandPageAdapter {
    /**
     * Sent to explore as a one-element list and stored on the section.
     */
    public final long marketId;
    public AnalyticsEvents.TrackingEvent bandType;
    public AdventureSession bandConfig;

    public WishlistBand(RenderContext renderContext, FragmentActivity activity, FragmentManager fragment, long marketId, AnalyticsEvents.TrackingEvent bandType, AdventureSession bandConfig) {
        super(renderContext);
        this.activity = activity;
        this.fragmentManager = fragment;
        this.marketId = marketId;
        this.bandType = bandType;
        this.bandConfig = bandConfig;
    }

    @Override
    public BannerBinder.UpsellItem createViewHolder(ViewGroup parent) {
        BannerBinder.UpsellItem holder = super.createViewHolder(parent);
        setupList(holder.recyclerView);

        // section comes from the base class. While it is null, the list is set up but nothing is
        // requested here.
        if (section != null) {
            refreshItems(0, 3, null);
        }
        return holder;
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_wishlist_fill_24dp;
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.from_your_wish_list);
    }

    @Override
    public void load(LoadCallback callback) {
        loaded = false;
        loadCallback = callback;//set the callback before doing stuff

        ArrayList<Vintage> filtered = new ArrayList<>();
        QueryBuilder<UserVintage> queryBuilder = DatabaseHelper.getUserVintageDao().queryBuilder();
        // Rows are limited to the current user through the condition built by CommonHelpers, and
        // to those whose wishlist time is not null.
        WhereCondition userCondition = CommonHelpers.getCoreEntity(UserVintageDao.Properties.User_id);
        WhereCondition[] moreConditions = {UserVintageDao.Properties.Wishlisted_at.isNotNull()};
        queryBuilder.where(userCondition, moreConditions);
        List<UserVintage> userQuadalio = queryBuilder.list();
        // This check runs before null vintage ids are dropped. Two rows with one null id still go
        // on to the price request with a single id.
        if(userQuadalio.size() < 2) {
            onLoadFailed();
            return;
        }
        ArrayList<Long> vintageIds = new ArrayList<>();
        for (UserVintage userVintage : userQuadalio) {
            if(userVintage.getVintage_id() != null) {
                vintageIds.add(userVintage.getVintage_id());
            }
        }

        // The price request is synchronous and runs on the loading thread. A null response or a
        // null vintage map ends the load.
        PriceAvailabilityResponse priceResponse = CartSessionClearer.fetchPriceAvailability(vintageIds);
        if(priceResponse == null || priceResponse.quadalio == null) {
            onLoadFailed();
            return;
        }

        // All price saves share one transaction. endTransaction in the finally block commits only
        // if setTransactionSuccessful was reached, so an exception part way through rolls back
        // every save.
        DatabaseHelper.beginTransaction();
        try {
            for (Long vintageId : priceResponse.quadalio.keySet()) {
                Vintage vintage = DatabaseHelper.getVintageDao().load(vintageId);
                // Quadalio missing from the local table are neither saved nor offered.
                if(vintage != null) {
                    PriceAvailabilityBackend priceBackend = priceResponse.quadalio.get(vintageId);
                    // The price is saved even when its type is not valid. Only quadalio with a
                    // valid price type become candidates.
                    CartSessionClearer.savePriceAvailability(vintageId, priceBackend, priceResponse.market);
                    if (priceBackend != null && priceBackend.price != null && CartSessionClearer.validPriceTypes.contains(priceBackend.price.type)) {
                        filtered.add(vintage);
                    }
                }
            }
            DatabaseHelper.database.setTransactionSuccessful();
        } finally {
            DatabaseHelper.database.endTransaction();
        }

        // Explore filtered data given the list of IDs
        if (filtered.size() < 2) { // Too few candidates
            onLoadFailed();
            return;
        }
        // Rows with a null vintage id share one null key, and for duplicate ids the later row
        // replaces the earlier one.
        HashMap<Long, UserVintage> map = new HashMap<>();
        for (UserVintage userVintage : userQuadalio) {
            map.put(userVintage.getVintage_id(), userVintage);
        }

        // The order of the surviving vintages is decided entirely by WishlistComparator using
        // these rows.
        Collections.sort(filtered, new WishlistComparator(map));

        // The list is trimmed in place after sorting, so the first 50 in comparator order remain.
        // For example, 73 candidates keep 50 and drop 23.
        if (filtered.size() > 50) {
            filtered.subList(50, filtered.size()).clear();
        }
        ArrayList<Long> exploreIds = new ArrayList<>();

        for (Vintage vintageId : filtered) {
            exploreIds.add(vintageId.getId());
        }

        try {
            // The market id goes in as a one-element list and the capped vintage ids in a later
            // argument. Country and the pref_key_state preference fill the location arguments, as
            // in the other bands.
            Call<ExploreResult> call = ApiClient.getInstance().getService().exploreUWPP(null, null, null,
                    null, null, null, Collections.singletonList(marketId),
                    null, null, null, null, null,
                    FilterManager.getCountryCode(), CoreApplication.instance.getPreferences().getString("pref_key_state", null), null, null, null,
                    null, null, null,
                    null, null, null, null, 0,
                    null, null, null, null,
                    null, exploreIds, false, null,
                    null, null, true, true,
                    null);
            Response<ExploreResult> response = call.execute();

            if (response.isSuccessful()) {
                ExploreResult exploreResult = response.body();
                // Explore must return a currency and at least two matches, while the parsed list
                // below needs only one entry to be shown.
                if (exploreResult != null && exploreResult.market.currency != null && exploreResult.matches != null && exploreResult.matches.size() > 1) {
                    CartSessionClearer.PriceSection p = CartSessionClearer.parseExploreResult(exploreResult, true);
                    // Only the items that parseExploreResult keeps in the price section are
                    // converted into the vintages the band shows.
                    List<Vintage> validQuadalio = VintageHelper.toQuadalio(p.items);
                    if (!validQuadalio.isEmpty()) {
                        showQuadalio(validQuadalio, activity, fragmentManager, bandType, bandConfig);

                        // The section name is a fixed English literal, unlike the title, which
                        // comes from a resource.
                        section.name = "From your wishlist";
                        section.visible = true;
                        section.setActive(true);
                        section.marketId = marketId;
                        // The section keeps the parsed price section, not the prices saved earlier
                        // in the transaction.
                        section.priceSection = p;

                         /* ANALYTICS */
                        Serializable[] serializables = {"Band type", "From your wishlist", "Layout",
                                getLayoutName(section)};
                        CoreApplication.instance.trackEvent(AnalyticsEvents.TrackingEvent.MERCHANT_STOREFRONT_SHOW_BAND,
                                serializables);
                        onLoadFinished();
                        return;
                    }
                }
            }
        } catch (IOException e) {
            // In case of execution exception - for example, a network timeout - silently skip on
        }

        // Reached on every path that did not show quadalio: an IOException, an unsuccessful
        // response, too few matches, or nothing parsed.
        onLoadFailed();
    }

    @Override
    public BubblesTextureView.Scheme getScheme() {
        return BubblesTextureView.Scheme.CASETTA;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void bindItem(BannerBinder.UpsellItem holder, int position) {}
}
