/*
 * Loads wine club data for the order summary and runs off the UI thread, because both requests
 * execute synchronously. First it looks for the club whose id matches the activity's wineClubId
 * and, on a match, posts FAQ and price setup to the UI thread. If the activity is still without a
 * club or the request fails, the activity is finished. It then stores the first payment record
 * returned on the activity.
 */
package app.checkout.listeners;

import com.soltator.checkout.activities.WineClubOrderSummaryActivity;
import com.soltator.jsonModels.WineClub;
import com.soltator.jsonModels.WineClubPayment;

import java.io.IOException;
import java.util.List;

import app.quadalio.api.ApiClient;
import retrofit2.Response;

public final class WineClubDataRunnable implements Runnable {
    public final WineClubOrderSummaryActivity activity;

    public WineClubDataRunnable(WineClubOrderSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final WineClubOrderSummaryActivity activity1 = activity;
        try {
            Response<List<WineClub>> response = ApiClient.getInstance().getRestInterface().getWineClubs(ApiClient.getMarketCode()).execute();
            if (response.isSuccessful()) {
                for (WineClub wineClub : response.body()) {
                    if (activity1.wineClubId == wineClub.id) {
                        activity1.wineClub = wineClub;
                        activity1.runOnUiThread(new WineClubFaqSetupRunnable(activity1));
                        break;
                    }
                }
                // Checked after the loop, so a successful response that lacks the requested club
                // also closes the screen.
                if (activity1.wineClub == null) {
                    finishOnUiThread(activity1);
                }
            }
        } catch (IOException ignore) {
            finishOnUiThread(activity1);
        }

        try {
            // This second request runs even after the first one failed and scheduled the finish.
            Response<List<WineClubPayment>> response = ApiClient.getInstance().getRestInterface().getWineClubsPayments().execute();
            if (response.isSuccessful()) {
                if (!response.body().isEmpty()) {
                    activity1.wineClubPayment = response.body().get(0);
                }
            }
        } catch (IOException ignore) {
            finishOnUiThread(activity1);
        }
    }

    /**
     * Finishing is posted with runOnUiThread because this runnable runs on a worker thread and the
     * transition has to start on the UI thread.
     */
    private static void finishOnUiThread(final WineClubOrderSummaryActivity target) {
        target.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                target.supportFinishAfterTransition();
            }
        });
    }
}
