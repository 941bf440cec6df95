/*
 * Robolectric tests of the wine search screen against a stub server. They cover results arriving a
 * page at a time, a query typed while an earlier one loads, and the filter suggestions shown for
 * an empty query. `open` stores one grape in the local database before starting the screen, so the
 * empty query has a filter to suggest. Each test then sets the query and polls the fragment's
 * adapter with `Wait.until`.
 */
package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseHelper;
import app.quadalio.adapters.FilteredQuadalioAdapter;
import app.quadalio.adapters.SearchFilterAdapter;
import app.quadalio.adapters.WineListAdapter;

import com.google.gson.JsonObject;
import com.soltator.databasemanager.vivinomodels.Grape;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class SearchWineActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * The grape must be stored before the activity is built so the suggestion list, filled at
     * start, includes it. `insertOrReplace` avoids a clash on id 3 if the row already exists.
     */
    private SearchWineActivity open() {
        Grape grape = new Grape();
        grape.id = 3L;
        grape.name = "Tempranillo";
        grape.wines_count = 2;
        DatabaseHelper.getGrapeDao().insertOrReplace(grape);
        return Robolectric.buildActivity(SearchWineActivity.class).setup().get();
    }

    @Test
    public void searchesTextAPageAtATime() {
        // Seeds 12 wines with one vintage each, ids 200 to 211. Every name contains "testwine"
        // with the test's letter case ignored.
        for (int i = 0; i < 12; i++) {
            JsonObject wine = new JsonObject();
            wine.addProperty("id", 200 + i);
            wine.addProperty("name", "Testwine " + i);
            server.server.db.put("wines", wine);
            JsonObject vintage = new JsonObject();
            vintage.addProperty("id", 200 + i);
            vintage.addProperty("wine_id", 200 + i);
            vintage.addProperty("name", "Testwine " + i + " 2021");
            server.server.db.put("vintages", vintage);
        }
        SearchWineActivity activity = open();
        activity.searchView.setQuery("testwine");
        // The first load stops at 10 of the 12 matches, which is one page.
        Wait.until(() -> activity.fragment.wineAdapter != null && activity.fragment.wineAdapter.items.size() == 10);

        RecyclerView list = activity.fragment.resultsList;
        // A 100000-pixel-tall layout puts every loaded row on screen before the scroll callback is
        // called.
        list.measure(1000, 100000);
        list.layout(0, 0, 1000, 100000);
        // The scroll callback is called directly with a downward move of 10, which asks for the
        // next page without a real scroll.
        activity.fragment.pagingHelper.onScrolled(list, 0, 10);
        // The second page adds the remaining 2 wines, for 12 in all.
        Wait.until(() -> activity.fragment.wineAdapter.items.size() == 12);
    }

    @Test
    public void aQueryTypedWhileTheLastOneStillLoadsIsTheOneShown() {
        SearchWineActivity activity = open();
        activity.searchView.setQuery("nothing like it");
        // The second query replaces the first before it has loaded. The single result expected
        // below must come from "crianza", not from the earlier query.
        activity.searchView.setQuery("crianza");
        Wait.until(() -> activity.fragment.wineAdapter != null && activity.fragment.wineAdapter.items.size() == 1);
    }

    @Test
    public void emptyQuerySuggestsFiltersAndAGrapeShowsItsWinesUnlessAFullSearchIsAsked() {
        SearchWineActivity activity = open();
        RecyclerView list = activity.fragment.resultsList;
        // With the query empty, the list shows filter suggestions instead of wines.
        assertTrue(list.getAdapter() instanceof SearchFilterAdapter);
        list.measure(1000, 100000);
        list.layout(0, 0, 1000, 100000);
        assertEquals("Tempranillo", ((TextView) list.getChildAt(0)).getText().toString());

        // Tapping the grape suggestion writes its name into the search box and switches the list
        // to the filtered adapter with 4 items.
        list.getChildAt(0).performClick();
        assertEquals("Tempranillo", activity.searchView.getQuery());
        Wait.until(() -> list.getAdapter() instanceof FilteredQuadalioAdapter && list.getAdapter().getItemCount() == 4);

        ((Button) ((LinearLayout) ((LinearLayout) activity.contentView).getChildAt(1)).getChildAt(3)).performClick();
        // The button, the fourth child of the content's second row, asks for a full search. The
        // list then switches to the plain wine adapter with 2 items.
        Wait.until(() -> list.getAdapter() instanceof WineListAdapter && list.getAdapter().getItemCount() == 2);
    }
}
