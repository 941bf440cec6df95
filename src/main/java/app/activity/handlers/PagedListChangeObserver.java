package app.activity.handlers;

import com.soltator.activities.RecommendedFeaturedUsersActivity;

import androidx.paging.PagedList;

/**
 * Passes each new paged list from the activity to the adapter's differ.
 */
public final class PagedListChangeObserver implements androidx.lifecycle.Observer {
    public final RecommendedFeaturedUsersActivity activity;

    @Override
    public final void onChanged(Object pagedList) {
        // The adapter's differ takes the new list and diffs it against the current one.
        this.activity.adapter.submitList((PagedList) pagedList);
    }

    public PagedListChangeObserver(RecommendedFeaturedUsersActivity recommendedFeaturedUsersActivity) {
        this.activity = recommendedFeaturedUsersActivity;
    }
}
