/*
 * Runnable that turns off the loading state of the search results adapter.
 */
package app.ui.listeners;

import app.quadalio.search.SearchResultsAdapter;

import com.soltator.fragments.SearchAllSoltatorFragment;

public final class SearchAllRefreshRunnable implements Runnable {
    public final SearchAllSoltatorFragment fragment;

    public SearchAllRefreshRunnable(SearchAllSoltatorFragment fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        SearchResultsAdapter adapter = this.fragment.wineAdapter;
        // Synchronizes on the adapter, so the change does not overlap other code that locks the
        // same adapter.
        synchronized(adapter) {
            adapter.loadingState.setLoading(false);
        }
    }
}
