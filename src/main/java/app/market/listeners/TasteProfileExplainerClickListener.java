/*
 * On a click, sends tracking under the held event with one of two property sets and then closes
 * the explainer activity. The choice depends only on whether the event equals
 * MARKET_ONBOARDING_ACTION.
 */
package app.market.listeners;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.analytics.AnalyticsEvents.TrackingEvent;
import app.quadalio.taste.search.PreferenceExplainerConfig;

import com.soltator.CoreApplication;
import com.soltator.marketsection.activities.TasteProfileSearchSignalExplainerActivity;

import java.io.Serializable;

public final class TasteProfileExplainerClickListener implements View.OnClickListener {
    public final TasteProfileSearchSignalExplainerActivity activity;
    public final TrackingEvent trackingEvent;
    public final PreferenceExplainerConfig preferenceConfig;

    public TasteProfileExplainerClickListener(TasteProfileSearchSignalExplainerActivity activity, TrackingEvent trackingEvent, PreferenceExplainerConfig preferenceConfig) {
        this.activity = activity;
        this.trackingEvent = trackingEvent;
        this.preferenceConfig = preferenceConfig;
    }

    @Override
    public final void onClick(View view) {
        FragmentActivity activity2 = this.activity;
        TrackingEvent trackingEvent2 = this.trackingEvent;
        PreferenceExplainerConfig preferenceExplainerConfig = this.preferenceConfig;
        // equals is called on the constant, so a null trackingEvent goes to the else branch
        // instead of throwing here.
        if (AnalyticsEvents.TrackingEvent.MARKET_ONBOARDING_ACTION.equals(trackingEvent2)) {
            Serializable[] properties = {"Type", "Search, signal explainer", "Action", "Button"};
            CoreApplication.tracker.track(trackingEvent2, properties);
        } else {
            // This branch reads tabName, so preferenceConfig must be non-null whenever the event
            // is not the onboarding one; the onboarding branch never uses the config.
            Serializable[] properties = {"Type", "Preference explainer", "Action", "Button", "Tab", preferenceExplainerConfig.tabName, "Page",
                    "Search"};
            CoreApplication.tracker.track(trackingEvent2, properties);
        }
        activity2.supportFinishAfterTransition();
    }
}
