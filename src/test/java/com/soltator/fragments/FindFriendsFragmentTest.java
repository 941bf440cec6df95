/*
 * Robolectric tests of the find-friends fragment against the stub server: paged user search with
 * its empty state, connecting a Twitter account to list friends, and the button row on a narrow
 * screen. Before each test Anna is signed in, the activity is built, and its fragment is taken
 * from the content container. The search helper drives the fragment the way the keyboard's search
 * key would.
 */
package com.soltator.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.view.inputmethod.EditorInfo;

import com.google.gson.JsonObject;
import com.soltator.CoreApplication;
import com.soltator.activities.FindFriendsActivity;
import com.soltator.activities.Wait;
import com.soltator.workers.QueuedWork;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import soltator.web.app.R;
import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class FindFriendsFragmentTest {
    @Rule
    public final ServerRule server = new ServerRule();
    private FindFriendsFragment fragment;

    @Before
    public void open() throws Exception {
        // Every test starts signed in, because search and the Twitter link act for the current
        // account.
        QueuedWork.signIn("anna@users.example", "anna-secret", 1);
        FindFriendsActivity activity = Robolectric.buildActivity(FindFriendsActivity.class).setup().get();
        fragment = (FindFriendsFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private void search(String text) {
        // Firing IME_ACTION_SEARCH on the field triggers the fragment's search, just as the
        // keyboard key does.
        EditText field = fragment.getView().findViewById(R.id.search_field);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchPagesTwentyAtATimeAndShowsNoMatch() {
        // Seeds 25 users that everyone can see. Their aliases "Taster 0".."Taster 24" all match
        // the lowercase query "taster".
        for (int i = 0; i < 25; i++) {
            JsonObject user = new JsonObject();
            user.addProperty("alias", "Taster " + i);
            user.addProperty("visibility", "all");
            server.server.db.put("users", user);
        }
        search("taster");
        // The first page holds 20 users, and loading more stays blocked until the scroll listener
        // is enabled again.
        Wait.until(() -> fragment.adapter.items.size() == 20 && fragment.recyclerView.onScrollListenerEnabled);
        fragment.recyclerView.onLoadMoreListener.onLoadMore();
        // The second load brings the remaining 5 (25 - 20). A third load finds nothing more and
        // sets allLoaded, so the count stays at 25.
        Wait.until(() -> fragment.adapter.items.size() == 25 && !fragment.loading);
        fragment.recyclerView.onLoadMoreListener.onLoadMore();
        Wait.until(() -> fragment.allLoaded);
        assertEquals(25, fragment.adapter.getItemCount());

        // A new search replaces the list. With no match, the adapter's single row is the empty
        // view, so getItemCount is 1.
        search("nobody");
        Wait.until(() -> fragment.adapter.emptyViewVisible);
        assertEquals(1, fragment.adapter.getItemCount());
    }

    @Test
    public void twitterConnectsTheSignedInAccountAndShowsItsFriends() {
        // With no Twitter account available, connecting fails and shows the generic error toast.
        fragment.getView().findViewById(R.id.connect_twitter).performClick();
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(fragment.getString(R.string.error), ShadowToast.getTextOfLatestToast());

        // The static account is cleared in finally so other tests never inherit it.
        TwitterAuthClient.account = new TwitterSession(new TwitterAuthToken("tok", "sec"), 1001, "anna_tw");
        try {
            fragment.getView().findViewById(R.id.connect_twitter).performClick();
            Wait.until(() -> fragment.adapter.items.size() == 1);
        } finally {
            TwitterAuthClient.account = null;
        }
        assertEquals("Carla", fragment.adapter.items.get(0).user.alias);
        // Connecting stores the Twitter id 1001 as a string on user 1 on the server, and keeps the
        // screen name both in preferences and in the header view.
        assertEquals("1001", server.server.db.get("users", 1).getAsJsonObject("_networks").get("twitter").getAsString());
        assertEquals("anna_tw", CoreApplication.instance.getPreferences().getString("twitter_user_name", null));
        assertTrue(fragment.twitterUserView.getText().toString().contains("anna_tw"));
    }

    @Test
    @Config(qualifiers = "w320dp-h640dp")
    public void theThreeButtonsFitANarrowScreenAndNotificationsOpens() {
        android.view.View root = fragment.getView();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        for (int id : new int[]{R.id.connect_twitter, R.id.featured_users, R.id.notifications}) {
            android.view.View button = root.findViewById(id);
            // Each button needs at least a third of the root width; the -1 allows for integer
            // division rounding down. Its right edge must also stay inside the root.
            assertTrue(button.getWidth() >= root.getWidth() / 3 - 1 && button.getRight() <= root.getWidth());
        }
        root.findViewById(R.id.notifications).performClick();
        assertEquals(com.soltator.activities.NotificationsActivity.class.getName(),
                shadowOf(fragment.requireActivity()).getNextStartedActivity().getComponent().getClassName());
    }
}
