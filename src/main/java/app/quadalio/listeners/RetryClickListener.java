/*
 * Reruns the current search when the retry control is tapped.
 */
package app.quadalio.listeners;

import android.view.View;

import com.soltator.fragments.SearchAllSoltatorFragment;

/** Runs the failed search again. */
public class RetryClickListener implements View.OnClickListener {
    public final SearchAllSoltatorFragment fragment;

    public RetryClickListener(SearchAllSoltatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // forceReload is set first, so the same query loads again; a null query is sent as an
        // empty string.
        fragment.forceReload = true;
        fragment.onQueryTextChange(fragment.query == null ? "" : fragment.query);
    }
}
