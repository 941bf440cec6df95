/*
 * On a click, records a remove action with the tracker, queues a background worker to delete the
 * held wine preference, and then closes the owning activity with RESULT_OK. Both fields are set
 * once at construction, so each listener instance always acts on the same activity and preference.
 */
package app.market.listeners;

import android.app.Activity;
import android.view.View;

import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.analytics.AnalyticsEvents.TrackingEvent;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserWinePreference;
import com.soltator.marketsection.activities.TasteProfileSearchUserWinePreferenceActivity;
import com.soltator.workers.DeleteWinePreferenceWorker;

import java.io.Serializable;

import androidx.work.ExistingWorkPolicy;

public final class DeleteWinePreferenceClickListener implements View.OnClickListener {
    public final TasteProfileSearchUserWinePreferenceActivity activity;
    public final UserWinePreference userWinePreference;

    public DeleteWinePreferenceClickListener(TasteProfileSearchUserWinePreferenceActivity activity, UserWinePreference userWinePreference) {
        this.activity = activity;
        this.userWinePreference = userWinePreference;
    }

    @Override
    public final void onClick(View view) {
        TasteProfileSearchUserWinePreferenceActivity activity = this.activity;
        UserWinePreference userWinePreference = this.userWinePreference;
        TrackingEvent trackingEvent = AnalyticsEvents.TrackingEvent.PROFILE_TASTE_ACTION;
        // Properties alternate key and value; the third key comes from the activity's
        // getTrackingKey rather than a literal, so that key's name varies with the activity.
        Serializable[] properties = {"Type", activity.getTrackingType(), "Action", "Remove", activity.getTrackingKey(), activity.getTrackingValue(), "Name", activity.trackingName, "Page",
                "Search"};
        CoreApplication.tracker.track(trackingEvent, properties);
        // APPEND asks WorkManager to chain this deletion after any pending work under the same
        // unique name instead of replacing it, so deletions queued in quick succession are not
        // cancelled.
        DeleteWinePreferenceWorker.enqueue(userWinePreference, ExistingWorkPolicy.APPEND);
        // The result is set before finishing so the caller receives RESULT_OK, but at that point
        // the deletion has only been queued, not completed.
        activity.setResult(Activity.RESULT_OK);
        activity.supportFinishAfterTransition();
    }
}
