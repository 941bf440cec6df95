/*
 * Handles the choice of a vintage: if the local database lacks it, progress is shown and its
 * details are requested, with the response handed to a fetch callback that stores it; otherwise
 * false is reported at once.
 */
package vintage.search.callbacks;

import app.quadalio.corrections.activities.listeners.VintageLoadCallback;
import app.quadalio.corrections.contracts.search.OnVintageSelectedListener;
import app.database.DatabaseHelper;
import app.quadalio.api.ApiClient;

import com.soltator.CoreApplication;
import com.soltator.retrofit.TopListInclude;
import com.soltator.usercorrections.fragments.SearchVintageResultsFragment;
import com.soltator.views.AnimationUtils;

public final class VintageSelectionListener implements OnVintageSelectedListener {
    public final SearchVintageResultsFragment.ResultsCallback owner;

    public VintageSelectionListener(SearchVintageResultsFragment.ResultsCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onVintageSelected(VintageLoadCallback callback, Long vintageId, boolean includeRating) {
        // only fetch the vintage when it is not stored locally yet
        if (DatabaseHelper.getVintageDao().load(vintageId) == null) {
            // Hidden again by the fetch callback on response or failure, unless the owner is
            // finishing by then; includeRating only adds a trailing true argument to the request.
            AnimationUtils.showView(owner.fragment.progressView);
            (includeRating ? ApiClient.getInstance().getService()
                    .getVintageDetails(String.valueOf(vintageId), true, TopListInclude.reference, true, null, null,
                    CoreApplication.settings.getPreferences().getString("pref_key_state", null), true)
                    : ApiClient.getInstance().getService()
                    .getVintageDetails(String.valueOf(vintageId), true, TopListInclude.reference, true, null, null,
                    CoreApplication.settings.getPreferences().getString("pref_key_state", null)))
                    .enqueue(new VintageFetchCallback(owner, callback));
        } else {
            // A local hit reports false, the same flag a failed request gives, so the flag alone
            // does not tell these apart; any response reports true.
            callback.onLoaded(false);
        }
    }
}
