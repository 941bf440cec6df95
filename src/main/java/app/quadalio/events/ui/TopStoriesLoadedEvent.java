package app.quadalio.events.ui;

import com.soltator.jsonModels.FeedItem;

import java.util.List;

/** The first page of the friends feed arrived. */
public class TopStoriesLoadedEvent {
    public final List<FeedItem> stories;

    public TopStoriesLoadedEvent(List<FeedItem> stories) {
        this.stories = stories;
    }
}
