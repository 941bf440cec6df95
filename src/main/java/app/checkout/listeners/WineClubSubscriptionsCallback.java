/*
 * Routes a wine club link by the user's subscriptions. A failed request or network error falls
 * back to the main tab. Otherwise the order summary opens, unless a subscription to this club with
 * a status other than INACTIVE is found, in which case the management screen opens instead. The
 * club id goes along as an extra, and the intermediate screen closes.
 */
package app.checkout.listeners;

import android.content.Intent;

import com.soltator.checkout.activities.WineClubIntermediateActivity;
import com.soltator.checkout.activities.WineClubOrderSummaryActivity;
import com.soltator.jsonModels.SubscriptionStatus;
import com.soltator.jsonModels.WineClub;
import com.soltator.jsonModels.WineClubSubscription;
import com.soltator.marketsection.activities.WineClubSubscriptionManagementActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The user's subscriptions, for a signup link: a member manages the subscription, anyone else signs up. */
public class WineClubSubscriptionsCallback implements Callback<List<WineClubSubscription>> {
    public final WineClubIntermediateActivity activity;
    public final WineClub wineClub;

    public WineClubSubscriptionsCallback(WineClubIntermediateActivity activity, WineClub wineClub) {
        this.activity = activity;
        this.wineClub = wineClub;
    }

    @Override
    public void onResponse(Call<List<WineClubSubscription>> call, Response<List<WineClubSubscription>> response) {
        // An error status is treated like a network failure.
        if (!response.isSuccessful()) {
            activity.openMainTab();
            return;
        }
        // Sign-up is the default destination; only a matching non-inactive subscription changes
        // it.
        Class<?> next = WineClubOrderSummaryActivity.class;
        for (WineClubSubscription subscription : response.body()) {
            // The loop does not stop at a match. For example, with one INACTIVE and one
            // other-status subscription to this club, the second still selects the management
            // screen.
            if (subscription.wineClubId == wineClub.id && subscription.status != SubscriptionStatus.INACTIVE) {
                next = WineClubSubscriptionManagementActivity.class;
            }
        }
        // The extra key contains spaces ("wine club id"), and both possible target screens are
        // sent the same key.
        activity.startActivity(new Intent(activity, next).putExtra("wine club id", wineClub.id));
        activity.supportFinishAfterTransition();
    }

    @Override
    public void onFailure(Call<List<WineClubSubscription>> call, Throwable t) {
        activity.openMainTab();
    }
}
