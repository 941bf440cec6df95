/*
 * Robolectric tests for the screen that sets one style preference and for the style search that
 * lists preferences. Each test runs against the stub server, with Taste.setUp having signed in
 * user 1. The first test likes, then dislikes, then removes style 2. After each tap it runs the
 * queued worker by its unique name, then checks the server row and the local table. It reopens the
 * screen between steps, so button states must come from storage. The second test seeds a stored
 * like and checks the search marks it. It also checks that returning from a result opened from the
 * list reloads the states.
 */
package com.soltator.marketsection.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseHelper;
import app.quadalio.taste.search.PreferenceExplainerConfig;

import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.databasemanager.vivinomodels.UserWinePreference;
import com.soltator.databasemanager.vivinomodels.WinePreferenceGroup;
import com.soltator.marketsection.R;
import com.soltator.workers.DeleteWinePreferenceWorker;
import com.soltator.workers.QueuedWork;
import com.soltator.workers.SendWinePreferenceWorker;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Db;
import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class TasteProfileSearchUserWinePreferenceActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        Taste.setUp();
    }

    /**
     * Each call builds a new activity for style 2 as a declared preference, so its button state
     * reflects only what is stored at that moment.
     */
    private static TasteProfileSearchUserWinePreferenceActivity open() {
        Intent intent = new Intent().putExtra("taste profile search type", PreferenceExplainerConfig.STYLE)
                .putExtra("taste profile search type id", 2L).putExtra("type_of", TypeOf.DECLARED);
        return Robolectric.buildActivity(TasteProfileSearchUserWinePreferenceActivity.class, intent).setup().get();
    }

    /**
     * Picks the stub server's wine_preferences rows for user 1 and object 2; every assertion below
     * reads these rows.
     */
    private List<com.google.gson.JsonObject> onServer() {
        return server.server.db.where("wine_preferences", p -> Db.num(p, "user_id") == 1 && Db.num(p, "object_id") == 2);
    }

    @Test
    public void aStyleIsLikedThenDislikedThenRemovedHereAndOnTheServer() throws Exception {
        TasteProfileSearchUserWinePreferenceActivity screen = open();
        // With nothing stored yet, the remove button is hidden.
        assertEquals(View.GONE, screen.removeButton.getVisibility());
        screen.likeButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The unique work name is built from object type, id and group, so only the send for this
        // exact preference runs.
        QueuedWork.run(SendWinePreferenceWorker.uniqueWorkName(ObjectTypeId.STYLE, 2, WinePreferenceGroup.INTERESTED));
        assertEquals("interested", Db.str(onServer().get(0), "_group"));

        screen = open();
        assertTrue(screen.likeButton.isSelected());
        screen.dislikeButton.performClick();
        String disliked = SendWinePreferenceWorker.uniqueWorkName(ObjectTypeId.STYLE, 2, WinePreferenceGroup.UNINTERESTED);
        QueuedWork.run(disliked);
        // get(0) now reads "uninterested", so the dislike changed the existing server entry for
        // this user and style.
        assertEquals("uninterested", Db.str(onServer().get(0), "_group"));
        List<UserWinePreference> rows = DatabaseHelper.getUserWinePreferenceDao().loadAll();
        // One local row, holding the new group, so a dislike replaces the like rather than being
        // added next to it.
        assertEquals(1, rows.size());
        assertEquals(WinePreferenceGroup.UNINTERESTED, rows.get(0).getWinePreferenceGroup());

        screen = open();
        assertTrue(screen.dislikeButton.isSelected());
        screen.removeButton.performClick();
        // The removal runs under the dislike's unique name, paired with the
        // DeleteWinePreferenceWorker class. It must clear both the local table and the server
        // rows.
        QueuedWork.run(disliked, DeleteWinePreferenceWorker.class);
        assertEquals(0, DatabaseHelper.getUserWinePreferenceDao().count());
        assertTrue(onServer().isEmpty());
    }

    @Test
    public void theStyleSearchMarksStoredPreferencesAndReloadsThemAfterAChange() throws Exception {
        // Seeds a stored like for style 2 and user 1 before the search opens, so the mark must
        // come from the local table.
        DatabaseHelper.getUserWinePreferenceDao().insert(new UserWinePreference(WinePreferenceGroup.INTERESTED, 2, ObjectTypeId.STYLE, TypeOf.DECLARED, 1));
        Intent intent = new Intent().putExtra("object_type", ObjectTypeId.STYLE).putExtra("wine_preference_group", WinePreferenceGroup.INTERESTED);
        UserPreferenceStyleSearchActivity search = Robolectric.buildActivity(UserPreferenceStyleSearchActivity.class, intent).setup().get();
        // The two results are the two styles seeded by Taste.setUp, and only style 2 carries a
        // stored state.
        assertEquals(2, search.resultsAdapter.getItemCount());
        assertEquals(Boolean.TRUE, search.resultsAdapter.signalStates.get("STYLE2"));

        RecyclerView list = search.findViewById(R.id.recycler_view);
        Taste.await(() -> list.findViewHolderForAdapterPosition(1) != null);
        // Position 1 is style 1, as the extra checked next shows.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(1L, opened.getLongExtra("taste profile search type id", 0));

        // Stores a dislike for style 1 directly, as the opened screen would have done before
        // returning.
        DatabaseHelper.getUserWinePreferenceDao().insert(new UserWinePreference(WinePreferenceGroup.UNINTERESTED, 1, ObjectTypeId.STYLE, TypeOf.DECLARED, 1));
        // A RESULT_OK with no data is enough to make the search reload its states, which now mark
        // style 1 as disliked (FALSE).
        shadowOf(search).receiveResult(opened, Activity.RESULT_OK, null);
        assertEquals(Boolean.FALSE, search.resultsAdapter.signalStates.get("STYLE1"));
    }
}
