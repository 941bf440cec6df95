/*
 * Tracks the dismissal with the card id, then finishes the activity with its transition, setting
 * no result here.
 */
package app.core.ui;

import android.view.View;

import app.quadalio.analytics.AnalyticsEvents;

import com.soltator.CoreApplication;
import com.soltator.activities.EngagementActivity;

import java.io.Serializable;

/** Closes an engagement card, tracking the dismissal. */
public class EngagementCloseClickListener implements View.OnClickListener {
    public final EngagementActivity activity;

    public EngagementCloseClickListener(EngagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CoreApplication.instance.trackEvent(AnalyticsEvents.TrackingEvent.ENGAGEMENT_CARD_BUTTON_DISMISS,
                new Serializable[] {"Card id", activity.engagementId});
        activity.supportFinishAfterTransition();
    }
}
