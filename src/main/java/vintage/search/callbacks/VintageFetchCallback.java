/*
 * Retrofit callback for one vintage details request: it hides the fragment's progress view and
 * reports to the load callback, with false on failure and true on any response. Nothing at all
 * happens once the owner is finishing.
 */
package vintage.search.callbacks;

import app.quadalio.corrections.activities.listeners.VintageLoadCallback;
import app.quadalio.helpers.VintageHelper;

import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.usercorrections.fragments.SearchVintageResultsFragment;
import com.soltator.views.AnimationUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VintageFetchCallback implements Callback<VintageBackend> {
    public final SearchVintageResultsFragment.ResultsCallback owner;
    public final VintageLoadCallback callback;

    public VintageFetchCallback(SearchVintageResultsFragment.ResultsCallback owner, VintageLoadCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call<VintageBackend> call, Throwable t) {
        // Returning early leaves the load callback uncalled and the progress view as it is.
        if (owner.isFinishing()) {
            return;
        }
        AnimationUtils.hideView(owner.fragment.progressView);
        callback.onLoaded(false);
    }

    @Override
    public void onResponse(Call<VintageBackend> call, Response<VintageBackend> response) {
        if (owner.isFinishing()) {
            return;
        }

        // The vintage is saved locally only when the response is successful. The callback still receives
        // true either way.
        if (response.isSuccessful()) {
            VintageBackend vintage = response.body();
            // Saved before the callback is told, so the vintage is already stored when onLoaded
            // runs.
            VintageHelper.saveVintage(vintage, false);
        }

        callback.onLoaded(true);
        AnimationUtils.hideView(owner.fragment.progressView);

    }
}
