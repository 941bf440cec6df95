/*
 * Expands one collapsed section of the filter screen when its "show all" row is tapped. It clears
 * the screen's cached items, removes that section's entry from the show-all adapter, and then
 * switches the matching section adapter into its expanded state. Sort options are expanded inline
 * with the same steps that FilterAdapter.setShowAll uses.
 */
package app.filter.adapter;

import android.view.View;

public class ShowAllClickListener implements View.OnClickListener {
    public final ShowAllFilterAdapter.FilterHost callback;
    public final FilterScreen.FilterType filter;

    public ShowAllClickListener(ShowAllFilterAdapter.ShowAllViewHolder holder, ShowAllFilterAdapter.FilterHost callback, FilterScreen.FilterType filter) {
        this.callback = callback;
        this.filter = filter;
    }

    @Override
    public void onClick(View view) {
        FilterScreen screen = (FilterScreen) callback;
        screen.cachedItems.clear();
        // the section is expanded, so its "show all" row goes away
        screen.showAllAdapter.filters.remove(filter);
        // A filter type not listed in this chain gets no section expanded, though its show-all
        // entry has already been removed above.
        if (filter == FilterScreen.FilterType.WINE_TYPE_FILTER) {
            screen.wineTypeAdapter.setShowAll(true);
        } else if (filter == FilterScreen.FilterType.FOOD_FILTER) {
            screen.foodAdapter.setShowAll(true);
        } else if (filter == FilterScreen.FilterType.COUNTRIES_FILTER) {
            screen.countryAdapter.setShowAll(true);
        } else if (filter == FilterScreen.FilterType.PLACES_FILTER) {
            screen.placeAdapter.setShowAll(true);
        } else if (filter == FilterScreen.FilterType.GRAPE_FILTER) {
            screen.grapeAdapter.setShowAll(true);
        } else if (filter == FilterScreen.FilterType.REGIONAL_FILTER) {
            screen.regionAdapter.setShowAll(true);
        } else if (filter == FilterScreen.FilterType.EXPERT_FILTER) {
            screen.expertAdapter.setShowAll(true);
        } else if (filter == FilterScreen.FilterType.SORT) {
            SortOptionsAdapter sortAdapter = screen.sortAdapter;
            sortAdapter.showAll = true;
            // For 6 sort options this marks position 3 as changed and announces 2 rows inserted
            // from position 4.
            int hiddenCount = sortAdapter.options.size() - 4;
            sortAdapter.notifyItemChanged(3);
            sortAdapter.renderContext.notifyItemRangeInserted(sortAdapter, 4, hiddenCount);
        }
    }
}
