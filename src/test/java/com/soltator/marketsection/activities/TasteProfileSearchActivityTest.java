/*
 * Robolectric tests for the taste-profile search flow against the stub server, with the catalogue
 * seeded by Taste.setUp. The first test filters the search list and opens a grape's signal screen,
 * following its page link and its explainer. It then likes the grape, flushes the signal work and
 * feeds the result back so the search list marks the grape as liked. The second test checks the
 * filter's handling of blank, unmatched and upper-case queries. The third test opens a region page
 * for a region that was not seeded locally and checks what it shows and stores.
 */
package com.soltator.marketsection.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import app.database.DatabaseHelper;
import app.quadalio.taste.search.PreferenceExplainerConfig;

import com.google.android.material.chip.ChipGroup;
import com.soltator.marketsection.R;
import com.soltator.workers.QueuedWork;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.AnalyticsRecorder;
import stubserver.Db;
import stubserver.ServerRule;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TasteProfileSearchActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        Taste.setUp();
    }

    @Test
    public void aFoundGrapeIsLikedAsATasteSignalAndLinksToItsPageAndExplainer() throws Exception {
        // Six items before any query, which equals the two styles, two regions and two grapes that
        // Taste.setUp stored.
        TasteProfileSearchActivity search = Robolectric.buildActivity(TasteProfileSearchActivity.class).setup().get();
        assertEquals(6, search.adapter.getItemCount());
        // With submit false the query is only typed, so filtering must react to text changes.
        // "pinot" occurs in the style "Burgundy Pinot Noir" and the grape "Pinot Noir", hence the
        // expected count of 2.
        search.searchView.setQuery("pinot", false);
        // Also waits until position 1 has a laid-out view holder, since filtering and layout
        // finish after setQuery returns.
        Taste.await(() -> search.adapter.getItemCount() == 2 && search.recyclerView.findViewHolderForAdapterPosition(1) != null);
        search.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(PreferenceExplainerConfig.GRAPE, opened.getSerializableExtra("taste profile search type"));

        // Robolectric only records the started intent, so the signal screen is built here by hand
        // from that same intent.
        TasteProfileSearchSignalActivity signal = Robolectric.buildActivity(TasteProfileSearchSignalActivity.class, opened).setup().get();
        assertEquals("Pinot Noir", signal.nameText.getText().toString());
        signal.findViewById(R.id.open_page).performClick();
        // 2 is the id Taste.setUp gave Pinot Noir, so the page link carries the grape's id.
        assertEquals(2L, shadowOf(signal).getNextStartedActivity().getLongExtra("object_id", 0));
        signal.findViewById(R.id.info).performClick();
        // Opening the explainer does not happen at once, so the test waits for the start before
        // reading it.
        Taste.await(() -> shadowOf(signal).peekNextStartedActivity() != null);
        Intent explainerIntent = shadowOf(signal).getNextStartedActivity();
        assertEquals(TasteProfileSearchSignalExplainerActivity.class.getName(), explainerIntent.getComponent().getClassName());
        TasteProfileSearchSignalExplainerActivity explainer = Robolectric.buildActivity(TasteProfileSearchSignalExplainerActivity.class, explainerIntent).setup().get();
        explainer.findViewById(R.id.button).performClick();
        // The explainer's button closes it, and the analytics recorder must hold the matching
        // event string.
        assertTrue(explainer.isFinishing());
        assertTrue(AnalyticsRecorder.get().events.contains("MARKET_ONBOARDING_ACTION [Type, Search, signal explainer, Action, Button]"));

        signal.findViewById(R.id.like).performClick();
        ShadowActivity shadow = shadowOf(signal);
        // The like is reported to the caller as RESULT_OK; the search screen later receives this
        // result.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The work name joins the signal group with the grape id, and running it sends the like to
        // the stub server, whose row then holds value 2, the grape id.
        QueuedWork.run("SendSignalWorkerGrape2");
        assertEquals(2, Db.num(server.server.db.first("signals", s -> "UWP_GRAPE_TYPE_POS".equals(Db.str(s, "type_name"))), "value"));

        // Passes the signal screen's own result intent back to the search screen, as Android would
        // on return. The adapter then keys the grape's state as "GRAPE2".
        shadowOf(search).receiveResult(opened, Activity.RESULT_OK, shadow.getResultIntent());
        assertEquals(Boolean.TRUE, search.adapter.signalStates.get("GRAPE2"));
    }

    @Test
    public void aQueryMatchingNothingSaysSoWithTheQuery() throws Exception {
        TasteProfileSearchActivity search = Robolectric.buildActivity(TasteProfileSearchActivity.class).setup().get();
        // A query of only spaces must bring back the full list of six, not filter to nothing.
        search.searchView.setQuery("  ", false);
        Taste.await(() -> search.adapter.getItemCount() == 6);
        search.searchView.setQuery("zinfandel", false);
        Taste.await(() -> search.adapter.getItemCount() == 0);
        assertEquals(View.VISIBLE, search.noResultsGroup.getVisibility());
        // The no-results subtitle must quote the query that failed.
        assertTrue(search.subtitleView.getText().toString().contains("\"zinfandel\""));
        // Upper-case "NAPA" must still match the style and the region named Napa Valley, so the
        // filter ignores case. The wait also covers the no-results group being hidden again.
        search.searchView.setQuery("NAPA", false);
        Taste.await(() -> search.adapter.getItemCount() == 2 && search.noResultsGroup.getVisibility() == View.GONE);
    }

    @Test
    public void aRegionPageShowsWhereTheRegionLiesItsCountsAndGrapes() throws Exception {
        // Region 8 is not among the seeded regions, so the page has to fetch it from the stub
        // server.
        Intent intent = new Intent().putExtra("object_id", 8L);
        RegionPageDetailActivity page = Robolectric.buildActivity(RegionPageDetailActivity.class, intent).setup().get();
        Taste.await(() -> page.statisticsView.getVisibility() == View.VISIBLE);
        assertEquals("France › Burgundy › Cote de Nuits", page.regionHierarchyView.getText().toString());
        assertEquals("Wineries: 1 · Wines: 1", page.statisticsView.getText().toString());
        ChipGroup chips = page.findViewById(R.id.chips);
        assertEquals("Pinot Noir", ((TextView) chips.getChildAt(0)).getText().toString());
        // After the page loads, region 8 is stored locally with parent id 2, the seeded Burgundy
        // row.
        assertEquals(Long.valueOf(2), DatabaseHelper.getRegionDao().load(8L).getParent_id());
    }
}
