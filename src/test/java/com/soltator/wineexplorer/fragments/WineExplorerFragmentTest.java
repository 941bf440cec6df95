package com.soltator.wineexplorer.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseHelper;

import com.soltator.activities.ExploreResultsActivity;
import com.soltator.activities.Wait;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class WineExplorerFragmentTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void showsTheDefaultSearchsWinesAndReRunsARecentSearch() {
        WineExplorerSearch recent = new WineExplorerSearch();
        recent.created_at = 1L;
        recent.wine_types = new ArrayList<>(List.of(WineType.RED, WineType.WHITE));
        DatabaseHelper.getWineExplorerSearchDao().insertOrReplace(recent);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WineExplorerFragment fragment = new WineExplorerFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Wait.until(() -> fragment.adapter.resultsSection.resultCount >= 0);

        List<String> rows = rows(fragment.recyclerView);
        assertTrue(rows.contains("9 wines"));
        assertTrue(rows.contains("Bodegas Monte Alto Crianza 2019"));
        assertEquals("Red, White", rows.get(rows.size() - 2));

        clickRow(fragment.recyclerView, "Red, White");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExploreResultsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(List.of(WineType.RED, WineType.WHITE), started.getSerializableExtra("types"));
    }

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
            if (((TextView) list.getChildAt(i)).getText().toString().equals(text)) {
                list.getChildAt(i).performClick();
            }
        }
    }
}
