/*
 * Reacts to a changed search query by storing it on the fragment and then asking the fragment to
 * load, passing 0.
 */
package vintage.search.callbacks;

import app.quadalio.util.SearchQueryHelper;

import com.soltator.usercorrections.fragments.SearchVintageResultsFragment;

public final class QueryChangeListener implements SearchQueryHelper.OnQueryChangedListener {
    public final SearchVintageResultsFragment fragment;

    public QueryChangeListener(SearchVintageResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onQueryChanged(String query) {
        // Set before the load call so the fragment already holds the new text when loading starts.
        fragment.query = query;
        fragment.loadNextPage(0L);
    }


}
