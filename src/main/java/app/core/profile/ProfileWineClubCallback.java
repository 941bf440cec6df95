/*
 * Chains two Retrofit calls: the market's wine clubs, then the user's subscription to the first
 * club. Both outcomes of the second call end in show, which copies the club and subscription into
 * the fragment and its header adapter, then fires wineClubSource so the header rebinds. A failed
 * or empty club list changes nothing.
 */
package app.core.profile;

import com.soltator.fragments.ProfileFragment;
import com.soltator.jsonModels.SubscriptionStatus;
import com.soltator.jsonModels.WineClub;
import com.soltator.jsonModels.WineClubSubscriptionInfo;

import java.util.List;

import app.quadalio.api.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The wine club of the user's market, with the user's subscription to it, goes into the profile's header band. */
public final class ProfileWineClubCallback implements Callback<List<WineClub>> {
    public final ProfileFragment fragment;

    public ProfileWineClubCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<List<WineClub>> call, Response<List<WineClub>> response) {
        // Callbacks can arrive after the fragment is detached, hence isAdded; of several clubs
        // only the first is used.
        if (fragment.isAdded() && response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
            WineClub club = response.body().get(0);
            // a member's band opens their subscription: the user's subscription to the club is asked first
            ApiClient.getInstance().getApi().getWineClubSubscriptionInfo(club.id).enqueue(new Callback<WineClubSubscriptionInfo>() {
                @Override
                public void onResponse(Call<WineClubSubscriptionInfo> call, Response<WineClubSubscriptionInfo> info) {
                    // An unsuccessful answer counts as no subscription, the same as a network
                    // failure.
                    show(club, info.isSuccessful() ? info.body() : null);
                }

                @Override
                public void onFailure(Call<WineClubSubscriptionInfo> call, Throwable t) {
                    show(club, null);
                }
            });
        }
    }

    void show(WineClub club, WineClubSubscriptionInfo subscription) {
        // Checked again because the subscription call also completes later.
        if (fragment.isAdded()) {
            fragment.wineClubSubscriptionInfo = subscription;
            // Member only for status ACTIVE; any other status still keeps its info, but
            // wineClubMember is false, so the band offers joining.
            fragment.profileAdapter.wineClubMember = subscription != null && subscription.status == SubscriptionStatus.ACTIVE;
            fragment.profileAdapter.wineClubSubscriptionInfo = subscription;
            fragment.wineClub = club;
            fragment.profileAdapter.wineClub = club;
            // Comes last because the rebind it triggers reads every field set above.
            fragment.profileAdapter.wineClubSource.notifyDataChanged();
        }
    }

    /**
     * A failed club request leaves the header's club state as it was.
     */
    @Override
    public void onFailure(Call<List<WineClub>> call, Throwable t) {
    }
}
