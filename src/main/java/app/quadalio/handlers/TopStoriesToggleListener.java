package app.quadalio.handlers;

import app.quadalio.feed.FeedUtils;
import app.quadalio.util.FeatureToggles;

/** The "friends_top_stories" toggle turns the friends tab's top stories badge on or off. */
public class TopStoriesToggleListener implements FeatureToggles.Listener {
    public static final TopStoriesToggleListener INSTANCE = new TopStoriesToggleListener();

    @Override
    public void onToggle(long value) {
        FeedUtils.topStoriesEnabled = value == 1L;
    }
}
