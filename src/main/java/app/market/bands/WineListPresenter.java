/*
 * Adds a merchant band of the merchant's best-selling wines. It passes a localized title, a fixed
 * name and a constant sort-by-bottles-sold filter to MerchantBand.
 */
package app.market.bands;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.helpers.AdventureSession;
import app.quadalio.market.bands.MerchantBand;
import app.recycler.composite.RenderContext;

import soltator.web.app.R;

/** Band of the wines the merchant sells most. */
public class WineListPresenter extends MerchantBand {

    public WineListPresenter(RenderContext renderContext, FragmentActivity activity, FragmentManager fragmentManager, long merchantId,
            AnalyticsEvents.TrackingEvent bandType, AdventureSession session) {
        super(renderContext, activity, fragmentManager, merchantId, bandType, session);
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.best_sellers_at_this_merchant);
    }

    @Override
    public String getName() {
        return "Best sellers";
    }

    @Override
    public String getFilter() {
        // The filter is constant, so the band never depends on cart or user data to build its
        // query.
        return "order_by=bottles_sold";
    }
}
