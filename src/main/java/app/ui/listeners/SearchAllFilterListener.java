/*
 * Listener that passes each filter change, its filter name and value, unchanged to the search
 * fragment's host.
 */
package app.ui.listeners;

import app.quadalio.search.SearchFilterController;

import com.soltator.fragments.SearchAllSoltatorFragment;

public final class SearchAllFilterListener implements SearchFilterController.OnFilterChangedListener {
    public final SearchAllSoltatorFragment fragment;

    public SearchAllFilterListener(SearchAllSoltatorFragment fragment) {
        this.fragment = fragment;
    }

    public final void onFilterChanged(String filter, String value) {
        this.fragment.host.onFilterChanged(filter, value);
    }
}
