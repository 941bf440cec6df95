/*
 * Runs on a background thread and makes two blocking calls: the clubs of the current country and
 * the user's subscription info for the activity's clubId. If both succeed and a club has that id,
 * it enqueues the country's address-format request with a WineClubManagementCallback that carries
 * this task, the club and the info. Then it returns at once. In every other case (a failed
 * response, no matching club, or an IOException) it hides the dialog and finishes the activity on
 * the UI thread.
 */
package com.soltator.marketsection.activities;

import com.soltator.jsonModels.WineClub;
import com.soltator.jsonModels.WineClubSubscriptionInfo;

import java.io.IOException;
import java.util.List;

import app.market.listeners.WineClubManagementCallback;
import app.quadalio.api.ApiClient;
import retrofit2.Response;

/**
 * Loads the management screen's club and the user's subscription to it, then the country's
 * address format (WineClubManagementCallback builds the list). Without them the screen closes.
 */
public class WineClubSubscriptionTask implements Runnable {
    /**
     * The callback reaches the activity's views and clubId through this reference.
     */
    public final WineClubSubscriptionManagementActivity outerActivity;

    public WineClubSubscriptionTask(WineClubSubscriptionManagementActivity outerActivity) {
        this.outerActivity = outerActivity;
    }

    @Override
    public void run() {
        try {
            Response<List<WineClub>> clubs = ApiClient.getInstance().getApi().getWineClubs(ApiClient.getCountryCode()).execute();
            Response<WineClubSubscriptionInfo> info = ApiClient.getInstance().getApi().getWineClubSubscriptionInfo(outerActivity.clubId).execute();
            if (clubs.isSuccessful() && info.isSuccessful()) {
                // Only the club whose id matches clubId is used; if none matches, the loop ends
                // and the screen closes.
                for (WineClub club : clubs.body()) {
                    if (club.id == outerActivity.clubId) {
                        ApiClient.getInstance().getApi().getAddressFormat(ApiClient.getCountryCode())
                                .enqueue(new WineClubManagementCallback(this, club, info.body()));
                        // Returning here skips the close below; from now on the enqueued callback
                        // handles the result.
                        return;
                    }
                }
            }
        } catch (IOException ignore) {
            // the screen closes below
        }
        // Dialogs and activity finishing have to run on the main thread, and run() is on the
        // executor's thread.
        outerActivity.runOnUiThread(() -> {
            outerActivity.progressDialog.hide();
            outerActivity.supportFinishAfterTransition();
        });
    }
}
