/*
 * Reloads the comment feed when run, by calling reload on the loader of the activity that the
 * Refresher holder keeps in this$0.
 */
package app.activity.handlers;

import com.soltator.activities.CommentFeedActivity;

public final class CommentFeedRefreshRunnable implements Runnable {

    public final CommentFeedActivity.Refresher holder;

    public CommentFeedRefreshRunnable(CommentFeedActivity.Refresher holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.this$0.loader.reload();
    }
}
