/*
 * Robolectric tests of the filter screen opened from the explore results screen, run against the
 * stub server rule. openFilters builds the results screen with an empty search and waits for its
 * nine wines. It then builds the filter screen from the intent the results screen started, so both
 * screens stay alive and the tests can check the filter screen and the results list together. chip
 * lays out the current tab's list and finds a row by the start of its text, and labels reduces
 * filter items to their labels for comparison.
 */
package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseHelper;
import app.quadalio.filters.FilterType;
import app.quadalio.util.FilterHelper;

import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Grape;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class FilterSelectActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Kept in a field because the first test reads the results screen's adapter after filtering,
     * to see the narrowed search reach the screen that opened the filters.
     */
    private ExploreResultsActivity results;

    private FilterSelectActivity openFilters() {
        // The fifteen nulls build a search with no filters; the wait below makes sure the nine
        // results have loaded before the filter screen opens, since its own count is checked
        // against nine.
        results = Robolectric.buildActivity(ExploreResultsActivity.class,
                FilterHelper.buildExplorerIntent(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null)).setup().get();
        Wait.until(() -> results.resultCount == 9);
        results.openFilters();
        // Built from the intent the results screen really started, so the filter screen gets
        // whatever search the results screen passes on.
        FilterSelectActivity filters = Robolectric.buildActivity(FilterSelectActivity.class,
                org.robolectric.Shadows.shadowOf(results).getNextStartedActivity()).setup().get();
        // The current fragment and its recycler view exist only some time after setup, and chip
        // reads both.
        Wait.until(() -> filters.pagerAdapter.currentFragment != null && filters.pagerAdapter.currentFragment.recyclerView != null);
        return filters;
    }

    private static View chip(FilterSelectActivity filters, String label) {
        RecyclerView list = filters.pagerAdapter.currentFragment.recyclerView;
        // Robolectric runs no layout pass on its own, so the list is measured and laid out in a
        // very tall area; that way every row is bound as a child, and a chip further down the list
        // can be found.
        list.measure(1000, 100000);
        list.layout(0, 0, 1000, 100000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matched by prefix, so a chip whose text goes on after the label still matches; the
            // first matching child is returned.
            if (((TextView) list.getChildAt(i)).getText().toString().startsWith(label)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no chip " + label);
    }

    @Test
    public void pickingATypeNarrowsTheSearchAndClearAllUndoesIt() {
        FilterSelectActivity filters = openFilters();
        assertEquals(9, filters.getResultCount());
        assertEquals(View.GONE, filters.clearAllView.getVisibility());

        chip(filters, "White").performClick();
        assertEquals(List.of(WineType.WHITE), filters.wineExplorerSearch.getWine_types());
        // Both counts are awaited: the filter screen's own count and the results screen's adapter,
        // which shows the narrowed search also reached the list behind.
        Wait.until(() -> filters.getResultCount() == 1 && results.adapter.vintages.size() == 1);
        assertEquals("Kowhai Bay Sauvignon Blanc 2022", results.adapter.vintages.get(0).getName());
        assertEquals(View.VISIBLE, filters.clearAllView.getVisibility());

        filters.clearAllView.performClick();
        assertTrue(filters.wineExplorerSearch.getWine_types().isEmpty());
        assertEquals(View.GONE, filters.clearAllView.getVisibility());
        // The count returns to nine only after a new search finishes, hence a wait rather than an
        // assertion.
        Wait.until(() -> filters.getResultCount() == 9);
    }

    @Test
    public void textSearchOfATabUsesTheLocalFullTextIndex() {
        // The grapes are stored in the local database before the screen opens, because searchItems
        // is checked here without any server round trip.
        String[] names = {"Cabernet Sauvignon", "Sauvignon Blanc", "Pinot Noir"};
        long[] ids = {1, 4, 2}; // the catalogue's ids: the vintages the screen loads store their grapes too
        for (int i = 0; i < names.length; i++) {
            Grape grape = new Grape();
            grape.id = ids[i];
            grape.name = names[i];
            DatabaseHelper.getGrapeDao().insertOrReplace(grape);
        }
        FilterSelectActivity filters = openFilters();
        // "sauvignon" finds both names that contain it, whatever the case, in the order shown;
        // "pinôt" with its accent still finds Pinot Noir, so the match ignores accents.
        assertEquals(List.of("Cabernet Sauvignon", "Sauvignon Blanc"), labels(filters.searchItems(FilterType.GRAPE, "sauvignon")));
        assertEquals(List.of("Pinot Noir"), labels(filters.searchItems(FilterType.GRAPE, "pinôt")));
        // A search with no match gives one placeholder item that uses the no-wines layout, not an
        // empty list.
        List<FilterSelectActivity.FilterItem> none = filters.searchItems(FilterType.GRAPE, "merlot");
        assertEquals(1, none.size());
        assertEquals(soltator.web.app.R.layout.filter_no_wines_made_the_cut_item, none.get(0).layoutRes);
    }

    private static List<String> labels(List<FilterSelectActivity.FilterItem> items) {
        List<String> labels = new ArrayList<>();
        items.forEach(item -> labels.add(item.label));
        return labels;
    }
}
