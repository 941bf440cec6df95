/*
 * Retrofit callback for the user-adventures request. On a successful response with a list, each
 * adventure is stored in the helper first, and then the whole list goes to the listener.
 */
package app.core.adventures.helper;

import adventure.manager.AdventureHelper;

import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.jsonModels.WineAdventure.UserAdventures;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** A user's adventures from the server: their details are kept and the list goes to the listener. */
public final class UserAdventuresCallback implements Callback<UserAdventures> {
    public final AdventureHelper helper;
    public final AdventureHelper.Listener listener;

    public UserAdventuresCallback(AdventureHelper helper, AdventureHelper.Listener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<UserAdventures> call, Response<UserAdventures> response) {
        // A failed response, a null body or a null list leaves the helper and the listener
        // untouched; an empty list still reaches the listener.
        if (response.isSuccessful() && response.body() != null && response.body().adventures != null) {
            for (UserAdventure userAdventure : response.body().adventures) {
                helper.putAdventure(userAdventure);
            }
            // Runs after every putAdventure call, so the helper already holds each entry when the
            // listener gets the list.
            listener.onListChanged(response.body().adventures);
        }
    }

    @Override
    public void onFailure(Call<UserAdventures> call, Throwable t) {
    }
}
