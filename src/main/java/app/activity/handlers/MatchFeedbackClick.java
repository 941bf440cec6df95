/*
 * Sends positive match-for-you feedback for a wine when tapped. It queues an MFY_WINE_POS signal
 * through SendSignalWorker, shows the activity's thanks message, then logs an analytics event.
 */
package app.activity.handlers;

import android.view.View;

import com.soltator.CoreApplication;
import com.soltator.activities.ExplainMatchForYouActivity;
import com.soltator.databasemanager.vivinomodels.MatchPercentage;
import com.soltator.jsonModels.SignalInput;
import com.soltator.jsonModels.SignalType;
import com.soltator.workers.SendSignalWorker;

import app.quadalio.analytics.AnalyticsEvents;

import java.io.Serializable;
import java.util.Map;

public final class MatchFeedbackClick implements View.OnClickListener {

    public final ExplainMatchForYouActivity activity;
    public final long signalId;
    public final Map signalData;
    public final MatchPercentage matchPercentage;

    public MatchFeedbackClick(ExplainMatchForYouActivity activity, long signalId,
            Map signalData, MatchPercentage matchPercentage) {
        this.activity = activity;
        this.signalId = signalId;
        this.signalData = signalData;
        this.matchPercentage = matchPercentage;
    }


    @Override
    public final void onClick(View v) {
        // The signal carries the captured signalId, boxed to Long, and the signalData map that was
        // passed to the constructor.
        SendSignalWorker.enqueueSignal(new SignalInput(SignalType.Name.MFY_WINE_POS, Long.valueOf(signalId), signalData));
        activity.showThanksFeedback();
        AnalyticsEvents.Event event = AnalyticsEvents.Event.WINE_SCREEN_ACTION;
        // The array alternates names and values: Type is paired with Positive Match feedback, and
        // Match percentage is paired with the stored percentage.
        Serializable[] serializables = {"Type", "Positive Match feedback", "Match percentage",
                matchPercentage.matchPercentage};
        CoreApplication.instance.trackEvent(event, serializables);
    }
}
