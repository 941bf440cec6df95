/*
 * After a wine club sign-up, logs the update-taste action with the club id. It then opens the
 * taste questionnaire and closes the success screen.
 */
package app.checkout.listeners;

import android.content.Intent;
import android.view.View;

import com.soltator.CoreApplication;
import com.soltator.checkout.activities.WineClubSubscriptionSuccessActivity;

import java.io.Serializable;

import app.quadalio.analytics.AnalyticsEvents.TrackingEvent;

/** "Update taste profile" after subscribing: the taste questionnaire opens, so the club's picks fit. */
public class UpdateTasteClickListener implements View.OnClickListener {
    public final WineClubSubscriptionSuccessActivity activity;
    public final long wineClubId;

    public UpdateTasteClickListener(WineClubSubscriptionSuccessActivity activity, long wineClubId) {
        this.activity = activity;
        this.wineClubId = wineClubId;
    }

    @Override
    public void onClick(View v) {
        // The event mirrors the return-to-profile one and differs only in its Action value.
        CoreApplication.instance.trackEvent(TrackingEvent.WINE_CLUB_SIGNUP_ACTION, new Serializable[]{"Club ID", wineClubId, "Type", "Success subscription", "Action", "Update taste profile"});
        Intent intent = new Intent();
        // The target is given by a class-name string, so a rename of that class is not caught at
        // compile time.
        intent.setClassName(activity, "com.soltator.marketsection.activities.TasteProfileQuestionnaireActivity");
        activity.startActivity(intent);
        // The success screen closes once the questionnaire is launched, so back does not return to
        // it.
        activity.supportFinishAfterTransition();
    }
}
