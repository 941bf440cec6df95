package app.core.profile;

import com.soltator.fragments.ProfileFragment;
import com.soltator.jsonModels.WineClub;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The wine club of the user's market goes into the profile's header band. */
public final class ProfileWineClubCallback implements Callback<List<WineClub>> {
    public final ProfileFragment fragment;

    public ProfileWineClubCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<List<WineClub>> call, Response<List<WineClub>> response) {
        if (fragment.isAdded() && response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
            fragment.wineClub = response.body().get(0);
            fragment.profileAdapter.wineClub = fragment.wineClub;
            fragment.profileAdapter.wineClubSource.notifyDataChanged();
        }
    }

    @Override
    public void onFailure(Call<List<WineClub>> call, Throwable t) {
    }
}
