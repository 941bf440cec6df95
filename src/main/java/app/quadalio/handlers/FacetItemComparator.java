/*
 * Sorts filter items by where their ids stand in the given list.
 */
package app.quadalio.handlers;

import app.quadalio.filters.FilterType;
import app.quadalio.helpers.FilterManager;

import com.soltator.activities.FilterSelectActivity;

import java.util.Comparator;
import java.util.List;

/** Orders filter chips as their ids stand in a facet. */
public class FacetItemComparator implements Comparator<FilterSelectActivity.FilterItem> {
    public final FilterType filterType;
    public final List<String> ids;

    public FacetItemComparator(FilterType filterType, List<String> ids) {
        this.filterType = filterType;
        this.ids = ids;
    }

    @Override
    public int compare(FilterSelectActivity.FilterItem a, FilterSelectActivity.FilterItem b) {
        // An id missing from the list has index -1, so it sorts before every listed one. With ids
        // [b, a], an unlisted item comes first, then b, then a.
        return Integer.compare(ids.indexOf(FilterManager.idOf(a)), ids.indexOf(FilterManager.idOf(b)));
    }
}
