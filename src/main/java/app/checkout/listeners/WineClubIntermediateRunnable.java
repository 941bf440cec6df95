/*
 * Decides where the wine club entry screen goes next and runs off the UI thread, because the club
 * list is fetched synchronously. If the club matching the activity's wineClubId is found, the
 * user's subscriptions are requested and WineClubSubscriptionsCallback handles them with that
 * club. A failed response, a missing club or a network error opens the main tab instead.
 */
package app.checkout.listeners;

import com.soltator.checkout.activities.WineClubIntermediateActivity;
import com.soltator.jsonModels.WineClub;

import java.io.IOException;
import java.util.List;

import app.quadalio.api.ApiClient;
import retrofit2.Response;

public final class WineClubIntermediateRunnable implements Runnable {
    public final WineClubIntermediateActivity activity;

    public WineClubIntermediateRunnable(WineClubIntermediateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final WineClubIntermediateActivity activity = this.activity;

        try {
            Response<List<WineClub>> response = ApiClient.getInstance().getRestInterface().getWineClubs(ApiClient.getMarketCode()).execute();
            if (response.isSuccessful()) {
                WineClub currentWineClub = null;
                for (WineClub wineClub : response.body()) {
                    if (activity.wineClubId == wineClub.id) {
                        currentWineClub = wineClub;
                        break;
                    }
                }

                if (currentWineClub != null) {
                    // The subscriptions request is enqueued rather than executed, so its callback
                    // decides the rest of the flow.
                    ApiClient.getInstance().getRestInterface().getWineClubUserSubscriptions().enqueue(new WineClubSubscriptionsCallback(activity, currentWineClub));
                } else {
                    activity.openMainTab();
                }
            } else {
                activity.openMainTab();
            }
        } catch (IOException ignore) {
            activity.openMainTab();
        }
    }
}
