/*
 * Syncs the user's adventures from the backend into the AdventureHelper singleton. The constructor
 * first loads stored UserAdventure rows and passes each through putAdventure, updateAdventure and
 * restoreAdventure, so the store holds local data before any network call. run fetches the
 * available list, saves it, fetches full details for some adventures, passes image URLs to
 * PicassoHelper, swaps the store's userAdventures list under a lock and posts
 * AdventureListUpdatedEvent.
 */
package adventure.jobs;

import android.net.Uri;
import android.util.Log;

import adventure.jobs.events.AdventureListUpdatedEvent;
import adventure.manager.AdventureHelper;
import app.database.DatabaseHelper;
import app.jobs.SerialJob;

import app.support.CommonHelpers;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.databasemanager.vivinomodels.UserAdventureDao;
import com.soltator.jsonModels.WineAdventure.AdventureBackend;
import com.soltator.jsonModels.WineAdventure.UserAdventures;
import com.soltator.views.PicassoHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import retrofit2.Response;

public class AdventureSyncJob extends SerialJob {
  public final static String TAG = AdventureSyncJob.class.getSimpleName();
  public final AdventureHelper adventureStore;

  public AdventureSyncJob() {
    super(2, AdventureSyncJob.class.getSimpleName());
    adventureStore = AdventureHelper.getInstance();

    // Restore locally stored adventures.
    QueryBuilder<UserAdventure> query = DatabaseHelper.getUserAdventureDao().queryBuilder();
    // The rows are filtered by the condition CommonHelpers builds from the UserId property.
    query.where(CommonHelpers.getCoreEntity(UserAdventureDao.Properties.UserId), new WhereCondition[0]);
    for (UserAdventure userAdventure : query.list()) {
      // getAdventure resolves the related Adventure row, and assigning it to the field puts it
      // where code reading userAdventure.adventure finds it.
      userAdventure.adventure = userAdventure.getAdventure();
      adventureStore.putAdventure(userAdventure);
      adventureStore.updateAdventure(userAdventure);
      adventureStore.restoreAdventure(userAdventure);
    }
  }


  @Override
  public void run() throws Throwable {
    Response userAdventuresApiResponse = getRestInterface().getAvailableUserAdventures(CoreApplication.getUserId()).execute();
    if (userAdventuresApiResponse.isSuccessful()) {
      UserAdventures body = (UserAdventures) userAdventuresApiResponse.body();
      if (body != null) {
        AdventureHelper.saveUserAdventures(body);

        // Collects every adventure from the response in order, including those whose detail fetch
        // failed.
        List<UserAdventure> assessablePleasantries = new ArrayList<>(10);
        for (UserAdventure userAdventure : body.adventures) {
          // Since && binds tighter than ||, this reads as started, or else auto-activate with a
          // details link: a started adventure is always fetched, an unstarted auto-activate one
          // only when adventureDetails is set, and any other unstarted one is skipped.
          if ((userAdventure.startedAt != null) || Adventure.Type.AUTO_ACTIVATE.equals(userAdventure.adventure.type) && userAdventure.adventure.adventureDetails != null) {
            try {
              Uri uri = Uri.parse(userAdventure.adventure.adventureDetails);
              Response backend1 = getRestInterface().getAdventure(uri).execute();
              if (backend1.isSuccessful()) {
                AdventureBackend adventureBackend = (AdventureBackend) backend1.body();
                if (adventureBackend != null) {
                  // The old adventure object is passed to copyDetails together with the fetched
                  // one before the field is switched to the fetched object.
                  AdventureHelper.getInstance().copyDetails(userAdventure.adventure, adventureBackend);
                  userAdventure.adventure = adventureBackend;
                }
              }
            } catch (Exception e) {
              // Keep the existing details; the next sync tries again.
              Log.w(TAG, "Could not fetch adventure details", e);
            }
          }

          adventureStore.putAdventure(userAdventure);
          // Image URLs are passed on only when the adventure has an image block.
          if (userAdventure.adventure.image != null) {
            PicassoHelper.fetch(userAdventure.adventure.image.badge);
            PicassoHelper.fetch(userAdventure.adventure.image.card);
            PicassoHelper.fetch(userAdventure.adventure.image.large_background);
          }
          adventureStore.updateAdventure(userAdventure);
          assessablePleasantries.add(userAdventure);
        }
        // Clearing and refilling under the store's lock means code that also locks on
        // adventureStore never sees the list between the two steps.
        synchronized (adventureStore) {
          adventureStore.userAdventures.clear();
          adventureStore.userAdventures.addAll(assessablePleasantries);
        }

        // The event is posted only when the call succeeded and returned a body; on any other
        // outcome the store's list is left as it was and nothing is posted.
        postEvent(new AdventureListUpdatedEvent());
      }
    }

  }
}
