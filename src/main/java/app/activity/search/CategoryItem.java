package app.activity.search;

import app.account.auth.SearchCategory;

/** One of the top categories of a wine list, under its label. */
public class CategoryItem {
    public final SearchCategory category;
    public final String label;
    public boolean selected;

    public CategoryItem(SearchCategory category, String label, boolean selected) {
        this.category = category;
        this.label = label;
        this.selected = selected;
    }
}
