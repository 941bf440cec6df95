/*
 * Checks that the club the screen was opened for appears in the list the server returns. The reply
 * is scanned until an entry's id equals the activity's wineClubId. If none does, which includes an
 * empty list, the screen finishes and onWineClubNotFound is called.
 */
package app.market.listeners;

import com.soltator.jsonModels.WineClub;
import com.soltator.marketsection.activities.WineClubMainActivity;

import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WineClubMainCallback implements Callback<List<WineClub>> {
   public final WineClubMainActivity activity;

   public WineClubMainCallback(WineClubMainActivity activity) {
      this.activity = activity;
   }

   /**
    * Nothing happens here, and nothing happens when response.isSuccessful() is false.
    */
   @Override
   public void onFailure(Call<List<WineClub>> call, Throwable error) {
   }

   @Override
   public void onResponse(Call<List<WineClub>> call, Response<List<WineClub>> response) {
      if(response.isSuccessful()) {
         boolean found = false;
         Iterator<WineClub> iterator = response.body().iterator();

         while(iterator.hasNext()) {
            // Stops at the first match, so duplicate ids in the list change nothing.
            if(this.activity.wineClubId == iterator.next().id) {
               found = true;
               break;
            }
         }

         if(!found) {
            this.activity.supportFinishAfterTransition();
            this.activity.onWineClubNotFound();
         }
      }

   }
}
