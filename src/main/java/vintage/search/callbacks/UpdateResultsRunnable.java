/*
 * Applies one batch of search results to the fragment's adapter when run, either swapping in a
 * fresh list together with its query or adding the items after the current ones.
 */
package vintage.search.callbacks;

import app.quadalio.corrections.ui.VintageResultsAdapter;

import com.soltator.usercorrections.fragments.SearchVintageResultsFragment;

import java.util.List;

public final class UpdateResultsRunnable implements Runnable {
    public final SearchVintageResultsFragment.ResultsCallback owner;
    public final long id;
    public final List items;
    public final String query;

    public UpdateResultsRunnable(SearchVintageResultsFragment.ResultsCallback owner, long id, List items, String query) {
        this.owner = owner;
        this.id = id;
        this.items = items;
        this.query = query;
    }


    @Override
    public final void run() {
        // 0 replaces the results, anything else appends them
        if (id == 0L) {
            SearchVintageResultsFragment fragment = owner.fragment;
            VintageResultsAdapter adapter = fragment.adapter;
            // Computed on each replace so the adapter's label scan flag follows the fragment's
            // current user vintage.
            boolean hasLabelScan = fragment.userVintage.getLabelScan() != null;
            adapter.query = query;
            adapter.items = items;
            adapter.hasLabelScan = hasLabelScan;
            // A full refresh is used because the whole list, the query and the flag change at
            // once.
            adapter.notifyDataSetChanged();
            owner.fragment.recyclerView.smoothScrollToPosition(0);
        } else {
            owner.fragment.adapter.addItems(items);
        }
    }
}
