/*
 * Exercises the wine explorer fragment hosted in a plain FragmentActivity, with a stub server
 * whose seeded data gives the counts the tests expect. Searches are asynchronous, so tests wait on
 * the results section's resultCount; the filter helper resets it to -1 and waits until a new
 * search has reported. The rows helper lays out the recycler view at an oversized height and reads
 * each child as a TextView, and clickRow clicks children by exact text. The filter helper covers
 * the round trip to the filter screen: click a tab row, build the started activity from the
 * captured intent, click the matching item, press Done, and deliver its result back to the host
 * activity.
 */
package com.soltator.wineexplorer.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseHelper;

import com.soltator.activities.ExploreResultsActivity;
import com.soltator.activities.FilterSelectActivity;
import com.soltator.activities.SearchWineActivity;
import com.soltator.activities.Wait;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class WineExplorerFragmentTest {
    /**
     * The rule supplies the stub server that the fragment's searches go to; its records decide
     * counts such as "9 wines" and "3 wines".
     */
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void showsTheDefaultSearchsWinesAndReRunsARecentSearch() {
        WineExplorerSearch recent = new WineExplorerSearch();
        // This stored search of red and white types becomes the recent-search row, whose text is
        // the types joined as "Red, White".
        recent.created_at = 1L;
        recent.wine_types = new ArrayList<>(List.of(WineType.RED, WineType.WHITE));
        DatabaseHelper.getWineExplorerSearchDao().insertOrReplace(recent);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WineExplorerFragment fragment = new WineExplorerFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Waits until a search has reported a count; a count of zero also ends the wait.
        Wait.until(() -> fragment.adapter.resultsSection.resultCount >= 0);

        List<String> rows = rows(fragment.recyclerView);
        assertTrue(rows.contains("9 wines"));
        assertTrue(rows.contains("Bodegas Monte Alto Crianza 2019"));
        // The header and the stored search are the third- and second-last rows, so exactly one row
        // follows them.
        assertEquals("Recent searches", rows.get(rows.size() - 3));
        assertEquals("Red, White", rows.get(rows.size() - 2));

        clickRow(fragment.recyclerView, "Red, White");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExploreResultsActivity.class.getName(), started.getComponent().getClassName());
        // Rerunning the recent search passes its types, in their stored order, under the "types"
        // extra.
        assertEquals(List.of(WineType.RED, WineType.WHITE), started.getSerializableExtra("types"));
    }

    @Test
    public void theFiltersPickedOnTheFilterScreenNarrowTheTabsSearch() {
        // Two countries are stored so the Country tab of the filter screen has "Spain" to pick;
        // their codes are "es" and "fr".
        for (String[] row : new String[][] {{"es", "Spain"}, {"fr", "France"}}) {
            Country country = new Country();
            country.code = row[0];
            country.name = row[1];
            DatabaseHelper.getCountryDao().insertOrReplace(country);
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WineExplorerFragment fragment = new WineExplorerFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Waiting for exactly 9 ensures the unfiltered search has finished before any filter is
        // applied, so the drop to 3 below comes from the filter.
        Wait.until(() -> fragment.adapter.resultsSection.resultCount == 9);

        filter(activity, fragment, "Country", "Spain");
        // Picking Spain puts its code "es" into the tab's search, and the count falls from 9 to 3.
        assertEquals(List.of("es"), fragment.adapter.resultsSection.search.country_codes);
        assertTrue(rows(fragment.recyclerView).contains("3 wines"));
        // a second filter adds to the first: Spain's red wines
        filter(activity, fragment, "Type", "Red");
        assertEquals(List.of("es"), fragment.adapter.resultsSection.search.country_codes);
        assertEquals(List.of(WineType.RED), fragment.adapter.resultsSection.search.wine_types);
        // The count stays at 3 once Red is added, so all three Spanish wines in the stub data are
        // red.
        assertTrue(rows(fragment.recyclerView).contains("3 wines"));
    }

    /** Opens the filter screen at the tab, picks the item and comes back with Done, once the tab's search has run again. */
    private static void filter(FragmentActivity activity, WineExplorerFragment fragment, String tab, String item) {
        // Laying the list out binds its rows as children, so clickRow can find the tab's row.
        rows(fragment.recyclerView);
        clickRow(fragment.recyclerView, tab);
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        FilterSelectActivity filters = Robolectric.buildActivity(FilterSelectActivity.class, opened.intent).setup().get();
        // Waits until the pager has created its current page and that page's list, since neither
        // exists right after setup.
        Wait.until(() -> filters.pagerAdapter.currentFragment != null && filters.pagerAdapter.currentFragment.recyclerView != null);
        RecyclerView items = filters.pagerAdapter.currentFragment.recyclerView;
        // The same oversized layout as rows() makes every item of the page a child that can be
        // searched for the item's text.
        items.measure(1000, 100000);
        items.layout(0, 0, 1000, 100000);
        for (int i = 0; i < items.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches any view whose text contains the item, ignoring case,
            // and every child with a match is clicked.
            items.getChildAt(i).findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                items.getChildAt(i).performClick();
            }
        }
        filters.doneView.performClick();
        // Resetting the count to -1 before delivering the result means the wait below ends only
        // when the narrowed search reports; otherwise the old count would end it at once.
        fragment.adapter.resultsSection.resultCount = -1;
        // Hands the filter screen's Done result to the host as its answer to the request made with
        // the captured intent.
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(filters).getResultIntent());
        Wait.until(() -> fragment.adapter.resultsSection.resultCount >= 0);
    }

    @Test
    public void theTabsMenuOpensTheTextSearch() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WineExplorerFragment()).commitNow();
        // Clicks the fragment's own menu item, which should start the text search screen.
        shadowOf(activity).clickMenuItem(WineExplorerFragment.SEARCH_ITEM);
        assertEquals(SearchWineActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The oversized measure and layout let the list bind every row as a child; each child must be
     * a TextView or the cast fails.
     */
    private static List<String> rows(RecyclerView list) {
        list.measure(1000, 100000);
        list.layout(0, 0, 1000, 100000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    private static void clickRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches exact text and clicks every matching child, not just the first.
            if (((TextView) list.getChildAt(i)).getText().toString().equals(text)) {
                list.getChildAt(i).performClick();
            }
        }
    }
}
