/*
 * A tap sets the host's search view query to an empty string, so the field starts blank for a new
 * search.
 */
package app.quadalio.listeners;

import android.view.View;

import com.soltator.fragments.SearchAllSoltatorFragment;

/** Empties the search field for a new search. */
public class TryNewSearchClickListener implements View.OnClickListener {
    public final SearchAllSoltatorFragment fragment;

    public TryNewSearchClickListener(SearchAllSoltatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.host.getSearchView().setQuery("");
    }
}
