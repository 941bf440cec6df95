/*
 * Handles the "Done" menu item of the taste-profile search: logs an onboarding action of type
 * "Search", then closes the screen with a transition.
 */
package app.quadalio.market.listeners;

import android.view.MenuItem;

import app.quadalio.analytics.AnalyticsEvents;

import com.soltator.CoreApplication;
import com.soltator.marketsection.activities.TasteProfileSearchActivity;

/** "Done" on the taste-profile search: closes it. */
public class SearchDoneMenuListener implements MenuItem.OnMenuItemClickListener {
    public final TasteProfileSearchActivity activity;

    public SearchDoneMenuListener(TasteProfileSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        CoreApplication.instance.trackEvent(AnalyticsEvents.Event.MARKET_ONBOARDING_ACTION, "Type", "Search", "Action", "Done");
        activity.supportFinishAfterTransition();
        // Returning true marks the menu click as consumed, so no other handler acts on it.
        return true;
    }
}
