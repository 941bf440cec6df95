/*
 * Updates the price header of the range selector while a slider thumb moves.
 */
package app.quadalio.market.listeners;

import com.soltator.MainApplication;
import com.soltator.marketsection.activities.SignalPriceRangeSelectorActivity;

import app.checkout.util.CheckoutUtils;
import io.apptik.widget.MultiSlider;

/** Moving a thumb shows the range it now spans in the header. */
public class PriceThumbChangeListener implements MultiSlider.OnThumbValueChangeListener {
    public final SignalPriceRangeSelectorActivity activity;

    public PriceThumbChangeListener(SignalPriceRangeSelectorActivity activity) {
        this.activity = activity;
    }

    /**
     * The thumb, its index and the value passed in are ignored. The text comes from the activity's
     * getMinPrice and getMaxPrice, so both bounds refresh whichever thumb moved.
     */
    @Override
    public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
        if (activity.priceRange != null) {
            // Both bounds are rounded before formatting, so 19.5 displays as 20, and they are
            // formatted in the range's currency and the app locale. Nothing changes until
            // priceRange is set.
            activity.setPriceText(
                    CheckoutUtils.formatPrice(Math.round(activity.getMinPrice()), activity.priceRange.currency, MainApplication.locale, activity.priceRange),
                    CheckoutUtils.formatPrice(Math.round(activity.getMaxPrice()), activity.priceRange.currency, MainApplication.locale, activity.priceRange));
        }
    }
}
