/*
 * Adds a merchant band of wines from the merchant's country. It supplies a localized title, a
 * fixed name and a country filter to MerchantBand. The filter comes from the cart field, which
 * this constructor does not set.
 */
package app.market.bands;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.helpers.AdventureSession;
import app.quadalio.market.bands.MerchantBand;
import app.recycler.composite.RenderContext;

import soltator.web.app.R;

/** Band of wines made in the country the merchant ships from. */
public class ShippingPresenter extends MerchantBand {

    public ShippingPresenter(RenderContext renderContext, FragmentActivity activity, FragmentManager fragmentManager, long merchantId,
            AnalyticsEvents.TrackingEvent bandType, AdventureSession session) {
        super(renderContext, activity, fragmentManager, merchantId, bandType, session);
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.wines_from_the_merchants_country);
    }

    @Override
    public String getName() {
        return "Shipping from";
    }

    @Override
    public String getFilter() {
        // The merchant's country text goes in as the code unchanged, so "it" gives
        // "country_codes[]=it". A missing cart, merchant or country gives null.
        return cart != null && cart.merchant != null && cart.merchant.getCountry() != null
                ? "country_codes[]=" + cart.merchant.getCountry() : null;
    }
}
