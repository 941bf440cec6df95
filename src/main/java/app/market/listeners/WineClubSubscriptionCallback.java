/*
 * Only the first subscription in the reply is compared. It must match the activity's wineClubId
 * and have any status other than INACTIVE. An empty list, an unsuccessful reply or a first entry
 * that does not match leaves the club screen open.
 */
package app.market.listeners;

import android.content.Intent;

import com.soltator.jsonModels.SubscriptionStatus;
import com.soltator.jsonModels.WineClubSubscription;
import com.soltator.marketsection.activities.WineClubMainActivity;
import com.soltator.marketsection.activities.WineClubSubscriptionManagementActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the user to subscription management when they already hold this club's subscription. If
 * onFailure is called, nothing happens.
 */
public class WineClubSubscriptionCallback implements Callback<List<WineClubSubscription>> {
   public final WineClubMainActivity activity;

   public WineClubSubscriptionCallback(WineClubMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onFailure(Call<List<WineClubSubscription>> call, Throwable error) {
   }

   @Override
   public void onResponse(Call<List<WineClubSubscription>> call, Response<List<WineClubSubscription>> response) {
      if(response.isSuccessful()) {
         List<WineClubSubscription> subscriptions = response.body();
         // isEmpty is checked first so get(0) is never called on an empty list.
         if(!subscriptions.isEmpty() && subscriptions.get(0).wineClubId == this.activity.wineClubId && subscriptions.get(0).status != SubscriptionStatus.INACTIVE) {
            Intent intent = new Intent(this.activity.getBaseContext(), WineClubSubscriptionManagementActivity.class);
            // The key, spaces included, has to match the one the management screen reads.
            intent.putExtra("wine club id", this.activity.wineClubId);
            this.activity.startActivity(intent);
            this.activity.supportFinishAfterTransition();
         }
      }

   }
}
