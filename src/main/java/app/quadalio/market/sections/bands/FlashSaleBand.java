/*
 * A merchant band listing the merchant's discounted wines, largest discount first. It changes only
 * its title, name and filter over MerchantBand.
 */
package app.quadalio.market.sections.bands;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.helpers.AdventureSession;
import app.quadalio.market.bands.MerchantBand;
import app.recycler.composite.RenderContext;

import soltator.web.app.R;

/** Band of the merchant's wines on sale, the biggest discounts first. */
public class FlashSaleBand extends MerchantBand {

    public FlashSaleBand(RenderContext renderContext, FragmentActivity activity, FragmentManager fragmentManager, long merchantId,
            AnalyticsEvents.TrackingEvent bandType, AdventureSession session) {
        super(renderContext, activity, fragmentManager, merchantId, bandType, session);
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.flash_sale);
    }

    @Override
    public String getName() {
        // A fixed English name, unlike the translated title from resources.
        return "Flash sale";
    }

    @Override
    public String getFilter() {
        // The query selects wines with on_sale=true, sorted by discount.
        return "on_sale=true&order_by=discount";
    }
}
