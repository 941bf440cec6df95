package app.quadalio.feed;

import com.soltator.jsonModels.FeedItem;

import java.util.List;

/** Helpers of the friends feed. */
public class FeedUtils {
    public static boolean topStoriesEnabled;

    /** The top stories among the items, none while the top stories toggle is off. */
    public static int countTopStories(List<FeedItem> stories) {
        int count = 0;
        for (FeedItem story : stories) {
            if (topStoriesEnabled && story.top) {
                count++;
            }
        }
        return count;
    }
}
