/*
 * Shows the promo filter's price range on the explore results screen. Both ends are formatted with
 * the same default currency, locale and price format option. It sets view properties, so it runs
 * on the main thread.
 */
package app.activity.handlers;

import android.view.View;

import app.checkout.util.CheckoutUtils;
import app.quadalio.helpers.FilterManager;

import com.soltator.MainApplication;
import com.soltator.activities.ExploreResultsActivity;

/** Shows the price range an explore search is limited to. */
public class PriceRangeUpdateTask implements Runnable {
    public final ExploreResultsActivity activity;

    public PriceRangeUpdateTask(ExploreResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // promoOffer has to be set before this runs, or reading its prices throws.
        ExploreResultsActivity.PromoFilter range = activity.promoOffer;
        activity.priceRangeView.setVisibility(View.VISIBLE);
        // The text reads "min - max", with each end formatted by its own formatPrice call.
        activity.priceRangeView.setText(
                CheckoutUtils.formatPrice(range.minPrice, FilterManager.getDefaultCurrency(), MainApplication.locale, FilterManager.getPriceFormatOption())
                + " - " + CheckoutUtils.formatPrice(range.maxPrice, FilterManager.getDefaultCurrency(), MainApplication.locale, FilterManager.getPriceFormatOption()));
    }
}
