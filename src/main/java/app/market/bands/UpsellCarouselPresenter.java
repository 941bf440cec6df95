/*
 * Adds a merchant band of the merchant's best-rated wines. It gives MerchantBand a localized
 * title, a fixed name and a constant sort filter.
 */
package app.market.bands;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.helpers.AdventureSession;
import app.quadalio.market.bands.MerchantBand;
import app.recycler.composite.RenderContext;

import soltator.web.app.R;

/** Band of the merchant's best rated wines. */
public class UpsellCarouselPresenter extends MerchantBand {

    public UpsellCarouselPresenter(RenderContext renderContext, FragmentActivity activity, FragmentManager fragmentManager, long merchantId,
            AnalyticsEvents.TrackingEvent bandType, AdventureSession session) {
        super(renderContext, activity, fragmentManager, merchantId, bandType, session);
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.top_rated_at_this_merchant);
    }

    @Override
    public String getName() {
        return "Top rated";
    }

    @Override
    public String getFilter() {
        // The filter never depends on the cart or the user, so this band always sends the same
        // ordering.
        return "order_by=ratings";
    }
}
