/*
 * Load-more hook for the home feed's paginated list. It asks the fragment for the page after the
 * last one loaded.
 */
package app.ui.listeners;

import com.soltator.fragments.HomeFeedFragment;
import com.soltator.views.PaginatedRecyclerView;

public final class HomeFeedLoadMoreListener implements PaginatedRecyclerView.OnLoadMoreListener {
    public final HomeFeedFragment fragment;

    public HomeFeedLoadMoreListener(HomeFeedFragment fragment) {
        this.fragment = fragment;
    }

    public final void onLoadMore() {
        HomeFeedFragment feedFragment = this.fragment;
        // The paginator decides whether a load may start now. When it refuses, this scroll event
        // is dropped and a later one can try again.
        if (feedFragment.paginator.canLoadMore()) {
            feedFragment.loadFeed(feedFragment.nextPage);
        }

    }
}
