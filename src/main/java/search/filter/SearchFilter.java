/*
 * Holds a query string and an enabled flag, both fixed at construction.
 */
package search.filter;

public class SearchFilter {
    public final String query;
    public final boolean enabled;

    public SearchFilter(String query, boolean enabled) {
        this.query = query;
        this.enabled = enabled;
    }
}
