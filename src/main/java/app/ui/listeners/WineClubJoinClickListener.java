/*
 * Handles the Join action on a wine club band in the profile. It records a band action event with
 * the club id, then opens WineClubMainActivity with that id under the "wine club id" extra.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import app.quadalio.analytics.AnalyticsEvents.TrackingEvent;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.WineClub;
import com.soltator.marketsection.activities.WineClubMainActivity;

import java.io.Serializable;
import java.util.Objects;

public final class WineClubJoinClickListener implements View.OnClickListener {
    public final ProfileViewBinder owner;
    public final WineClub wineClub;

    public WineClubJoinClickListener(final ProfileViewBinder owner, final WineClub wineClub) {
        this.owner = owner;
        this.wineClub = wineClub;
    }

    @Override
    public final void onClick(final View view) {
        final ProfileViewBinder owner = this.owner;
        final WineClub wineClub = this.wineClub;
        // A null owner fails here, before anything is tracked.
        Objects.requireNonNull(owner);
        final Serializable[] serializables = {"Band type", "Wine Club", "Club ID", wineClub.id, "Action", "Join"};
        final TrackingEvent event = TrackingEvent.PROFILE_BAND_ACTION;
        CoreApplication.instance.trackEvent(event, serializables);
        final Intent intent = new Intent(owner.fragment.getContext(), WineClubMainActivity.class);
        intent.putExtra("wine club id", wineClub.id);
        // The intent is built with the fragment's context but started from its activity, so the
        // fragment must be attached; otherwise getActivity returns null.
        owner.fragment.getActivity().startActivity(intent);
    }
}
