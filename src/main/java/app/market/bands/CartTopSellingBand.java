/*
 * Super-card band whose vintages come from an explore request seeded with the given cart vintage
 * ids. It gives SuperCardBand the blocking fetch together with its icon, title and description
 * resources and a fixed subtitle.
 */
package app.market.bands;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.recycler.composite.RenderContext;
import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.helpers.AdventureSession;
import app.quadalio.helpers.FilterManager;
import app.quadalio.api.ApiClient;

import com.soltator.CoreApplication;
import com.soltator.marketsection.R;
import com.soltator.restmanager.vivinomodels.ExploreResult;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import retrofit2.Response;

/**
 * Super card of quadalio chosen from the given cart vintage ids.
 */
public class CartTopSellingBand extends SuperCardBand {

    /**
     * This goes in as the first explore argument. The list reference is kept as given.
     */
    public final List<Long> vintageIds;

    public CartTopSellingBand(SuperCardBand.SuperCardCallback callback, RenderContext c, FragmentActivity activity, FragmentManager fragmentManager, long marketId, AnalyticsEvents.TrackingEvent bandType, AdventureSession bandConfig, List<Long> vintageIds) {
        super(callback, c, activity, fragmentManager, marketId, bandType, bandConfig);
        // tag is static on SuperCardBand, so this assignment sets it for every instance, and the
        // band constructed last decides its value.
        SuperCardBand.tag = CartTopSellingBand.class.getSimpleName();
        this.vintageIds = vintageIds;
    }

    @Override
    public Response<ExploreResult> fetchExplore() throws IOException {
        // execute() runs the request synchronously, blocking the calling thread, and any
        // IOException reaches the caller. wineId from the base class goes in as a one-element
        // list. The state comes from the pref_key_state preference and is null when that
        // preference is unset.
        return ApiClient.getInstance().getService().exploreUWPP(vintageIds , null, null,
                null, null, null, Collections.singletonList(wineId),
                null, null, null, null, null,
                FilterManager.getCountryCode(), CoreApplication.instance.getPreferences().getString("pref_key_state", null), null, null, null,
                null, null, null,
                null, null, null, null, 0,
                null, null, null, null,
                null, null, false, null,
                null, null, true, true,
                null).execute();
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_top_selling_24;
    }

    @Override
    public int getDescriptionRes() {
        return R.string.this_wine_was_picked_based_on_other_wine_in_your_cart;
    }

    @Override
    public int getTitleRes() {
        return R.string.a_great_addition_to_your_cart;
    }

    @Override
    public String getSubtitle() {
        // This is a fixed English literal, unlike the resource-based title and description.
        return "Super card a great addition to your cart";
    }
}
