/*
 * Runnable that switches the fragment's results adapter into its loading state; unlike the
 * clearing runnable it holds the fragment itself, not a callback.
 */
package vintage.search.callbacks;

import app.quadalio.corrections.ui.VintageResultsAdapter;

import com.soltator.usercorrections.fragments.SearchVintageResultsFragment;

public final class ShowLoadingRunnable implements Runnable {
    public final SearchVintageResultsFragment fragment;

    public ShowLoadingRunnable(SearchVintageResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.adapter.setLoading(true);
    }

}
