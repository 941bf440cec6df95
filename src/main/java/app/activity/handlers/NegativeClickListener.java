/*
 * Handles a thumbs-down tap on the match popup. It logs an analytics event that carries the match
 * percentage. It then starts a screen named by a class string, with the wine id, vintage id and
 * checkout price as extras, for request code 9003. Every value it sends is fixed when the listener
 * is built.
 */
package app.activity.handlers;

import android.content.Intent;
import android.view.View;

import app.quadalio.analytics.AnalyticsEvents;

import com.soltator.CoreApplication;
import com.soltator.activities.ExplainMatchForYouActivity;
import com.soltator.databasemanager.othermodels.CheckoutPrice;
import com.soltator.databasemanager.vivinomodels.MatchPercentage;

import java.util.HashMap;

/**
 * Thumbs down on the match: asks what the user dislikes about the wine (the negative signal
 * screen, request 9003, on whose return the popup thanks the user).
 */
public class NegativeClickListener implements View.OnClickListener {
    public final ExplainMatchForYouActivity activity;
    public final long wineId;
    public final HashMap signalData;
    public final long vintageId;
    public final CheckoutPrice checkoutPrice;
    public final MatchPercentage matchPercentage;

    public NegativeClickListener(ExplainMatchForYouActivity activity, long wineId, HashMap signalData, long vintageId, CheckoutPrice checkoutPrice, MatchPercentage matchPercentage) {
        this.activity = activity;
        this.wineId = wineId;
        this.signalData = signalData;
        this.vintageId = vintageId;
        this.checkoutPrice = checkoutPrice;
        this.matchPercentage = matchPercentage;
    }

    @Override
    public void onClick(View view) {
        // matchPercentage has to be non-null here, or the tap throws before any screen opens.
        CoreApplication.instance.trackEvent(AnalyticsEvents.Event.WINE_SCREEN_ACTION, "Type", "Negative Match feedback", "Match percentage", matchPercentage.matchPercentage);
        // The target is given as a class-name string, so renaming that class is not caught at
        // compile time and fails only when the button is tapped.
        Intent intent = new Intent().setClassName(activity, "com.soltator.marketsection.activities.NegativeSignalActivity");
        intent.putExtra("wine_id", wineId);
        intent.putExtra("VINTAGE_ID", vintageId);
        intent.putExtra("checkout_price", checkoutPrice);
        // 9003 is the request code the activity's result handling must match to react when this
        // screen returns.
        activity.startActivityForResult(intent, 9003);
    }
}
