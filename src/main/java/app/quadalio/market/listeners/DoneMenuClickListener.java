/*
 * Records the questionnaire's success page Done action, then closes the activity.
 */
package app.quadalio.market.listeners;

import android.view.MenuItem;

import app.quadalio.analytics.AnalyticsEvents;

import com.soltator.CoreApplication;
import com.soltator.marketsection.activities.TasteProfileQuestionnaireActivity;

/** "Done" on the questionnaire's completion page: closes the questionnaire. */
public class DoneMenuClickListener implements MenuItem.OnMenuItemClickListener {
    public final TasteProfileQuestionnaireActivity activity;

    public DoneMenuClickListener(TasteProfileQuestionnaireActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The event is sent before the activity starts to close.
        CoreApplication.instance.trackEvent(AnalyticsEvents.Event.MARKET_ONBOARDING_ACTION, "Type", "Success page", "Action", "Done");
        activity.supportFinishAfterTransition();
        // Returning true marks the menu tap as handled.
        return true;
    }
}
