/*
 * On a click, smooth-scrolls the USP list forward from the first visible item. It also tracks a
 * next-USP action that names the page visible before the scroll.
 */
package app.market.listeners;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;

import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.analytics.AnalyticsEvents.TrackingEvent;

import com.soltator.CoreApplication;
import com.soltator.marketsection.activities.WineClubPresentationActivity;

import java.io.Serializable;

public final class WineClubNextUspClickListener implements View.OnClickListener {
    public final WineClubPresentationActivity activity;
    public final LinearLayoutManager layoutManager;
    public final LinearSmoothScroller smoothScroller;

    public WineClubNextUspClickListener(WineClubPresentationActivity activity2, LinearLayoutManager layoutManager2, LinearSmoothScroller smoothScroller2) {
        this.activity = activity2;
        this.layoutManager = layoutManager2;
        this.smoothScroller = smoothScroller2;
    }

    @Override
    public final void onClick(View view) {
        WineClubPresentationActivity activity = this.activity;
        LinearLayoutManager layoutManager = this.layoutManager;
        LinearSmoothScroller smoothScroller2 = this.smoothScroller;
        // When no item is visible, findFirstVisibleItemPosition returns RecyclerView.NO_POSITION
        // (-1), which makes the next position 0.
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int nextPosition = firstVisibleItemPosition + 1;
        // The target is the next position, or one further when activity.hasItemAt(next) is true.
        // Example: first visible 2 gives next 3, and the scroller targets 4 if hasItemAt(3) is
        // true, otherwise 3.
        smoothScroller2.setTargetPosition(activity.hasItemAt(nextPosition) ? nextPosition + 1 : nextPosition);
        layoutManager.startSmoothScroll(smoothScroller2);
        TrackingEvent trackingEvent = AnalyticsEvents.TrackingEvent.WINE_CLUB_SIGNUP_ACTION;
        // The page name uses the position captured before startSmoothScroll, so it names the item
        // the user was on, not the scroll target.
        Serializable[] properties = {"Club ID", activity.clubId, "Type", "Signup", "Page", activity.uspAdapter.getUspName(firstVisibleItemPosition),
                "Action", "Next USP"};
        CoreApplication.tracker.track(trackingEvent, properties);
    }
}
