/*
 * Runnable that turns off the loading state of the results adapter, reached through the callback's
 * fragment, so the switch can be handed off and run later.
 */
package vintage.search.callbacks;

import app.quadalio.corrections.ui.VintageResultsAdapter;

import com.soltator.usercorrections.fragments.SearchVintageResultsFragment;

public final class ClearLoadingRunnable implements Runnable {
    public final SearchVintageResultsFragment.ResultsCallback owner;

    public ClearLoadingRunnable(SearchVintageResultsFragment.ResultsCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.fragment.adapter.setLoading(false);
    }

}
