/*
 * On click, tracks the card's action with its card id and action button id 1, then finishes the
 * activity with RESULT_OK and the chosen price under "arg_checkout_price".
 */
package app.core.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.quadalio.analytics.AnalyticsEvents;

import com.soltator.CoreApplication;
import com.soltator.activities.EngagementActivity;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;

import java.io.Serializable;

/** The checkout card's buy button: hands the chosen price back to the screen that showed the card. */
public class EngagementBuyClickListener implements View.OnClickListener {
    public final EngagementActivity activity;
    public final CheckoutPriceBackend price;

    public EngagementBuyClickListener(EngagementActivity activity, CheckoutPriceBackend price) {
        this.activity = activity;
        this.price = price;
    }

    @Override
    public void onClick(View v) {
        CoreApplication.instance.trackEvent(AnalyticsEvents.TrackingEvent.ENGAGEMENT_CARD_BUTTON_ACTION,
                new Serializable[] {"Card id", activity.engagementId, "Action Button ID", 1});
        // setResult comes before supportFinishAfterTransition so the price is delivered when the
        // activity closes.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("arg_checkout_price", price));
        activity.supportFinishAfterTransition();
    }
}
