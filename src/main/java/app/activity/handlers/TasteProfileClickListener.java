/*
 * Logs the taste-profile action, opens the user preference screen and finishes the popup. Back
 * from the preferences then skips the popup.
 */
package app.activity.handlers;

import android.content.Intent;
import android.view.View;

import app.quadalio.analytics.AnalyticsEvents;

import com.soltator.CoreApplication;
import com.soltator.activities.ExplainMatchForYouActivity;
import com.soltator.marketsection.activities.UserPreferenceActivity;

/** "Go to your taste profile": opens the taste preferences in place of the popup. */
public class TasteProfileClickListener implements View.OnClickListener {
    public final ExplainMatchForYouActivity activity;

    public TasteProfileClickListener(ExplainMatchForYouActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CoreApplication.instance.trackEvent(AnalyticsEvents.Event.WINE_SCREEN_ACTION, "Type", "Match feedback", "Action", "Go to taste profile");
        activity.startActivity(new Intent(activity, UserPreferenceActivity.class));
        // finish comes after startActivity, so the preference screen is already launching when the
        // popup closes.
        activity.finish();
    }
}
