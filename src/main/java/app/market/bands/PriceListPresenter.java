/*
 * Adds a merchant band limited to the user's usual price range. MerchantBand takes the merchant,
 * band type and session, and this subclass only supplies its title, a fixed name and the query
 * filter. The filter is built fresh on each call from the price range that FilterManager holds for
 * the user.
 */
package app.market.bands;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.helpers.AdventureSession;
import app.quadalio.market.bands.MerchantBand;
import app.recycler.composite.RenderContext;
import app.quadalio.helpers.FilterManager;

import com.soltator.restmanager.vivinomodels.PriceRange;

import soltator.web.app.R;

/** Band of the merchant's wines in the price range the user usually spends. */
public class PriceListPresenter extends MerchantBand {

    public PriceListPresenter(RenderContext renderContext, FragmentActivity activity, FragmentManager fragmentManager, long merchantId,
            AnalyticsEvents.TrackingEvent bandType, AdventureSession session) {
        super(renderContext, activity, fragmentManager, merchantId, bandType, session);
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.in_your_price_range);
    }

    /**
     * A fixed English string, unlike the title, so it reads the same whatever the device language
     * is.
     */
    @Override
    public String getName() {
        return "In your price range";
    }

    @Override
    public String getFilter() {
        // The range's defaults become two query parameters, so a minimum of 10 and a maximum of 30
        // give "price_range_min=10&price_range_max=30". With no range or no defaults the method
        // returns null instead of half a query.
        PriceRange range = FilterManager.getUserPriceRange();
        return range != null && range.defaults != null
                ? "price_range_min=" + range.defaults.minimum + "&price_range_max=" + range.defaults.maximum : null;
    }
}
