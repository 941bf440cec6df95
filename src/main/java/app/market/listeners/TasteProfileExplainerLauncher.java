/*
 * Starts TasteProfileSearchSignalExplainerActivity from the held base activity with a
 * scene-transition animation. It passes the activity's show and action tracking events and its
 * search type as intent extras.
 */
package app.market.listeners;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityOptionsCompat;

import com.soltator.marketsection.activities.TasteProfileSearchSignalBaseActivity;
import com.soltator.marketsection.activities.TasteProfileSearchSignalExplainerActivity;

public final class TasteProfileExplainerLauncher implements Runnable {
    public final TasteProfileSearchSignalBaseActivity activity;

    public TasteProfileExplainerLauncher(TasteProfileSearchSignalBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        TasteProfileSearchSignalBaseActivity activity = this.activity;
        // The options bundle comes from the same activity that starts the intent. The three keys
        // below are the names under which the values arrive in the started activity's intent.
        Bundle options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle();
        Intent intent = new Intent(activity, TasteProfileSearchSignalExplainerActivity.class);
        intent.putExtra("TRACKING_EVENT_SHOW", activity.getShowTrackingEvent());
        intent.putExtra("TRACKING_EVENT_ACTION", activity.getActionTrackingEvent());
        intent.putExtra("SEARCH_TYPE", activity.searchType);
        activity.startActivity(intent, options);
    }
}
