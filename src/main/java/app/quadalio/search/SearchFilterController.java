package app.quadalio.search;

/** A picked search suggestion: a filter (grape, style, country) and its value. */
public class SearchFilterController {
    public interface OnFilterChangedListener {
        void onFilterChanged(String filter, String value);
    }
}
