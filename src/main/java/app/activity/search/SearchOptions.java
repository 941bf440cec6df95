package app.activity.search;

/** How a text search runs. */
public class SearchOptions {
    public enum SearchMode {
        QUICK, FULL
    }
}
