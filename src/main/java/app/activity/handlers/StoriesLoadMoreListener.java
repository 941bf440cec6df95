/*
 * Pagination callback for the stories list: when the activity's loader still allows more, it loads
 * stories for the fixed user, starting at the activity's current cursor.
 */
package app.activity.handlers;

import com.soltator.activities.StoriesActivity;
import com.soltator.views.PaginatedRecyclerView;

public final class StoriesLoadMoreListener implements PaginatedRecyclerView.OnLoadMoreListener {
    public final StoriesActivity activity;
    public final long userId;

    public StoriesLoadMoreListener(StoriesActivity activity, long userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public final void onLoadMore() {
        StoriesActivity storiesActivity = this.activity;
        long userId = this.userId;
        // Otherwise the call is ignored, so repeated end-of-list triggers do nothing.
        if (storiesActivity.loader.canLoadMore()) {
            storiesActivity.loadStories(userId, storiesActivity.cursor);
        }
    }
}
