/*
 * Builds its explore filter from the style ids of the cart's wines. With no cart or no styles,
 * getFilter returns null, and MerchantBand's load then fails.
 */
package app.quadalio.market.bands.upsell;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.helpers.AdventureSession;
import app.quadalio.market.bands.MerchantBand;
import app.recycler.composite.RenderContext;

import soltator.web.app.R;

/** Band of the merchant's wines of the same styles as the wines in the cart. */
public class RelatedWinesBand extends MerchantBand {

    public RelatedWinesBand(RenderContext renderContext, FragmentActivity activity, FragmentManager fragmentManager, long merchantId,
            AnalyticsEvents.TrackingEvent bandType, AdventureSession session) {
        super(renderContext, activity, fragmentManager, merchantId, bandType, session);
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.related_wines);
    }

    @Override
    public String getName() {
        return "Related wines";
    }

    @Override
    public String getFilter() {
        if (cart == null || cart.getWineStyleIds().isEmpty()) {
            return null;
        }
        StringBuilder filter = new StringBuilder();
        for (Long styleId : cart.getWineStyleIds()) {
            // Each style becomes its own array parameter, joined by "&". Styles 1 and 4 give
            // "wine_style_ids[]=1&wine_style_ids[]=4".
            filter.append(filter.length() > 0 ? "&" : "").append("wine_style_ids[]=").append(styleId);
        }
        return filter.toString();
    }
}
