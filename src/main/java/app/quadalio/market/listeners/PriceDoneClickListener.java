/*
 * Returns the price range chosen on SignalPriceRangeSelectorActivity to the caller and closes the
 * selector with a transition.
 */
package app.quadalio.market.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.soltator.marketsection.activities.SignalPriceRangeSelectorActivity;

/** "Done": the chosen range (and its currency) goes back to the screen that asked. */
public class PriceDoneClickListener implements View.OnClickListener {
    public final SignalPriceRangeSelectorActivity activity;

    public PriceDoneClickListener(SignalPriceRangeSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        // With no priceRange loaded, the result is still RESULT_OK but carries no extras, so the
        // caller must accept missing prices.
        if (activity.priceRange != null) {
            // The bounds are rounded to whole units but sent as floats. A minimum of 12.6 becomes
            // 13.0f, and 12.4 becomes 12.0f.
            data.putExtra("ARG_MIN_PRICE", (float) Math.round(activity.getMinPrice()));
            data.putExtra("ARG_MAX_PRICE", (float) Math.round(activity.getMaxPrice()));
            data.putExtra("CurrencyCode", activity.priceRange.currency);
        }
        activity.setResult(Activity.RESULT_OK, data);
        activity.supportFinishAfterTransition();
    }
}
