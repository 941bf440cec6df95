/*
 * On click, records a profile-band action for one wine club and opens the subscription management
 * screen for it. Tracking names are read null-safely from the subscription status and from the
 * previous and next boxes' statuses. A missing box or status is therefore sent as a null value
 * instead of failing.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.BoxStatus;
import com.soltator.jsonModels.SubscriptionStatus;
import com.soltator.jsonModels.WineClub;
import com.soltator.jsonModels.WineClubBox;
import com.soltator.jsonModels.WineClubSubscriptionInfo;
import com.soltator.marketsection.activities.WineClubSubscriptionManagementActivity;

import app.quadalio.analytics.AnalyticsEvents;

import java.io.Serializable;

public final class WineClubTrackingClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        SubscriptionStatus status = subscriptionInfo.status;
        String subscriptionStatus = status != null ? status.getTrackingName() : null;

        WineClubBox boxPrevious = subscriptionInfo.boxPrevious;
        BoxStatus previousStatus = boxPrevious != null ? boxPrevious.status : null;
        String previousBoxStatus = previousStatus != null ? previousStatus.getTrackingName() : null;

        WineClubBox boxNext = subscriptionInfo.boxNext;
        BoxStatus nextStatus = boxNext != null ? boxNext.status : null;
        String nextBoxStatus = nextStatus != null ? nextStatus.getTrackingName() : null;

        // The array alternates key and value. For example, "Club ID" is followed by wineClub.id,
        // and "Action" by "Open".
        Serializable[] serializables = {"Band type", "Wine Club", "Club ID", wineClub.id,
                "Subscription status", subscriptionStatus, "Previous box status", previousBoxStatus,
                "Next box status", nextBoxStatus, "Action", "Open"};
        CoreApplication.instance.trackEvent(AnalyticsEvents.TrackingEvent.PROFILE_BAND_ACTION, serializables);

        Intent intent = new Intent(owner.fragment.getContext(), WineClubSubscriptionManagementActivity.class);
        // The club id travels as an intent extra under the key "wine club id".
        intent.putExtra("wine club id", wineClub.id);
        owner.fragment.getActivity().startActivity(intent);
    }

    public WineClubTrackingClickListener(WineClubSection owner, WineClub wineClub, WineClubSubscriptionInfo subscriptionInfo) {
        this.owner = owner;
        this.wineClub = wineClub;
        this.subscriptionInfo = subscriptionInfo;
    }

    public final WineClubSection owner;
    public final WineClubSubscriptionInfo subscriptionInfo;
    public final WineClub wineClub;
}
