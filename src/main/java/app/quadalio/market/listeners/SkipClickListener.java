/*
 * Closes the taste-profile questionnaire when the user skips it, after logging which page they
 * left on.
 */
package app.quadalio.market.listeners;

import android.view.View;

import app.quadalio.analytics.AnalyticsEvents;

import com.soltator.CoreApplication;
import com.soltator.marketsection.activities.TasteProfileQuestionnaireActivity;

/** Skips the rest of the questionnaire: closes it. */
public class SkipClickListener implements View.OnClickListener {
    public final TasteProfileQuestionnaireActivity activity;

    public SkipClickListener(TasteProfileQuestionnaireActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // currentPage is zero-based, so 1 is added for the log: skipping on the first page reports
        // "Page" 1.
        CoreApplication.instance.trackEvent(AnalyticsEvents.Event.MARKET_ONBOARDING_ACTION, "Type", "Questionnaire", "Action", "Skip", "Page", activity.currentPage + 1);
        activity.supportFinishAfterTransition();
    }
}
