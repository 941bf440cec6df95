package app.quadalio.listeners;

import com.soltator.fragments.HomeFeedFragment;

/** Scrolls the friends feed back to its top (the friends tab tapped again). */
public class FeedScrollToTopRunnable implements Runnable {
    public final HomeFeedFragment fragment;

    public FeedScrollToTopRunnable(HomeFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.contentView.smoothScrollToPosition(0);
    }
}
