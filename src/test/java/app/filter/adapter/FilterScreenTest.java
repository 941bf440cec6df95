/*
 * Drives the filter screen with seeded data and checks three things as rows are tapped: its rows,
 * how its sections expand, and the result intent it sets. The screen runs on a 3000dp tall
 * display, so the list can lay out every row the test reaches. Each click changes which rows the
 * list holds, so later positions depend on the clicks made before them in the same test.
 */
package app.filter.adapter;

import static com.soltator.activities.MyWineListActivityTest.rowView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Checkable;

import androidx.recyclerview.widget.RecyclerView;

import app.account.auth.SearchCategory;
import app.account.auth.SortOrder;
import app.account.auth.WineFilter;

import com.soltator.activities.MyWineListActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import soltator.web.app.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class FilterScreenTest {

    private FilterScreen screen;
    private RecyclerView list;

    /**
     * Reads the checked state of the check mark view inside the row at the given list position.
     */
    private boolean checked(int position) {
        return ((Checkable) rowView(list, position).findViewById(R.id.checked_mark)).isChecked();
    }

    /**
     * Reads one extra from the result the screen has set so far, as a string. A cleared choice
     * shows here as null.
     */
    private String result(String extra) {
        Intent result = shadowOf(screen).getResultIntent();
        Object value = result.getExtras().get(extra);
        return value == null ? null : value.toString();
    }

    @Test
    public void sectionsShowThreeRowsUntilShowAllAndOneValueIsChosenAtATime() {
        // The data is seeded before the screen is built, because the row count is asserted
        // straight after setup.
        MyWineListActivityTest.seed();
        screen = Robolectric.buildActivity(FilterScreen.class, new Intent(RuntimeEnvironment.getApplication(), FilterScreen.class)
                .putExtra(FilterScreen.EXTRA_LIST_TYPE, WineFilter.ALL_WINES).putExtra(FilterScreen.EXTRA_LIST_NAME, "My wines")).setup().get();
        list = screen.findViewById(R.id.filter_list);
        // Sort by, 3 sort orders, show all, France Spain Italy, show all, Merlot Syrah
        assertEquals(11, list.getAdapter().getItemCount());
        // The sort section and the countries section both start cut short, each with a show-all
        // row of its own. The two grapes show in full with no show-all row.
        assertEquals(List.of(FilterScreen.FilterType.SORT, FilterScreen.FilterType.COUNTRIES_FILTER), screen.showAllAdapter.filters);

        // Position 8 is the countries' show-all row. Expanding the section adds a fourth country
        // and removes the show-all row, so the count stays 11 (11 + 1 − 1).
        rowView(list, 8).performClick();
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals(List.of(FilterScreen.FilterType.SORT), screen.showAllAdapter.filters);
        assertEquals("us", screen.countryAdapter.items.get(3).key);

        // Positions 5 and 6 are the first two countries. Choosing the second clears the first, and
        // the result key follows the last choice.
        rowView(list, 5).performClick();
        rowView(list, 6).performClick();
        assertEquals(List.of(false, true), List.of(checked(5), checked(6)));
        assertEquals("es", result(FilterScreen.EXTRA_KEY));

        // Position 9 is now the first grape, because the countries section grew by one. A grape
        // choice also clears the country choice, so only one value is chosen across both sections.
        rowView(list, 9).performClick();
        assertNull(screen.countryAdapter.selectedPosition);
        assertEquals(List.of(false, true), List.of(checked(6), checked(9)));
        assertEquals(SearchCategory.CATEGORYTYPE_GRAPE.name(), result(FilterScreen.EXTRA_CATEGORY));
        assertEquals("1", result(FilterScreen.EXTRA_KEY));

        // Tapping the chosen row again unchooses it, and both extras of the result become null.
        rowView(list, 9).performClick();
        assertNull(result(FilterScreen.EXTRA_CATEGORY));
        assertNull(result(FilterScreen.EXTRA_KEY));

        // Position 4 is the sort section's show-all row. Five more sort orders replace it (11 − 1
        // + 5 = 15), so position 8 is now the last sort order rather than a country.
        rowView(list, 4).performClick();
        rowView(list, 8).performClick();
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals(SortOrder.SORT_BY_YEAR.name(), result(FilterScreen.EXTRA_SORT));
        // For sort rows the row view itself is read as the Checkable. Choosing year leaves the
        // first sort order unchecked.
        assertEquals(true, ((Checkable) rowView(list, 8)).isChecked());
        assertEquals(false, ((Checkable) rowView(list, 1)).isChecked());
    }
}
