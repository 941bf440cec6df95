/*
 * Runs the home feed and top lists fragments inside a bare AppCompatActivity, backed by a stub
 * server rule whose in-memory db each test fills with JSON rows before showing a fragment. The
 * before method signs in, writes the preferences the fragments read, and builds a visible host.
 * The after method destroys that host, so each test gets a new one. The show helper attaches a
 * fragment synchronously, and the tests then poll fragment fields through Waits until the
 * asynchronous loads have landed.
 */
package com.soltator.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.account.auth.AuthApi;
import app.account.flow.Waits;
import app.database.DatabaseHelper;
import app.quadalio.events.ui.TopStoriesLoadedEvent;

import com.google.gson.JsonObject;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.ReviewDao;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import soltator.web.app.R;
import stubserver.ServerRule;

/** The friends feed, a page at a time with its onboarding card, and the top lists with their reviews. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedAndTopListsTest {
    /**
     * JUnit builds a new test instance per test method, so each test gets its own rule and its own
     * stub db contents.
     */
    @Rule
    public final ServerRule server = new ServerRule();
    private org.robolectric.android.controller.ActivityController<AppCompatActivity> controller;
    private AppCompatActivity host;

    @org.junit.After
    public void close() {
        controller.destroy();
    }

    @Before
    public void signIn() throws Exception {
        AuthApi.loginWithPassword("anna@users.example", "anna-secret");
        // User id 1 matches follower_id in the follows rows the tests put. feed_onboarding_closed
        // starts false so the onboarding card is shown, which the feed test counts as one extra
        // adapter item. commit() writes synchronously, so the values are in place before the
        // activity is built on the next line.
        CoreApplication.instance.getPreferences().edit().putLong("userId", 1L).putBoolean("profile_modified", false)
                .putBoolean("feed_onboarding_closed", false).putString("pref_key_country", "us").commit();
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup().visible();
        host = controller.get();
    }

    /**
     * Adds the fragment to the activity's content view with commitNow, so its views exist when
     * this returns and the caller can poll its fields at once.
     */
    private <T extends Fragment> T show(T fragment) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private JsonObject put(String table, String json) {
        // Parses the JSON text into a JsonObject and stores it in the named table. The stored row
        // is returned, which is how callers read back the id the db assigned.
        return server.server.db.put(table, com.google.gson.JsonParser.parseString(json).getAsJsonObject());
    }

    @Test
    public void theFeedShowsTheFollowedUsersStoriesAPageAtATime() {
        put("follows", "{\"follower_id\":1,\"followee_id\":2,\"status\":\"following\"}");
        // Puts 25 review stories by user 2, with likes_count running 0 to 24 and texts "Rated wine
        // 0" to "Rated wine 24".
        for (int i = 0; i < 25; i++) {
            put("activities", "{\"type\":\"review\",\"user_id\":2,\"text\":\"Rated wine " + i + "\",\"likes_count\":" + i + "}");
        }
        // Counts every activity row of user 1 or 2, not only the 25 just put, so the later asserts
        // hold whatever rows the stub db already starts with.
        int total = server.server.db.where("activities", a -> a.get("user_id").getAsLong() <= 2).size();
        Waits events = Waits.recordEvents();
        HomeFeedFragment feed = show(new HomeFeedFragment());
        // nextPage becomes 1 once the first page is loaded.
        Waits.waitFor(() -> feed.nextPage == 1);
        assertEquals(HomeFeedFragment.PAGE_SIZE, feed.adapter.items.size());
        // The last row put, which also has the most likes, is the first item shown.
        assertEquals("Rated wine 24", feed.adapter.items.get(0).text);
        // The recorded TopStoriesLoadedEvent carries the same first page.
        assertEquals(HomeFeedFragment.PAGE_SIZE, events.event(TopStoriesLoadedEvent.class).stories.size());

        // Calls the load-more listener directly, as a scroll to the end of the list would.
        feed.contentView.onLoadMoreListener.onLoadMore();
        Waits.waitFor(() -> feed.nextPage == 2);
        assertEquals(total, feed.adapter.items.size());
        // After the second page the paginator reports nothing left.
        assertFalse(feed.paginator.canLoadMore());

        // the onboarding card goes away for good when closed
        assertEquals(total + 1, feed.adapter.getItemCount());
        // getItemCount is total + 1 while the onboarding card shows. Tapping its close button
        // removes it and stores feed_onboarding_closed, so the card stays gone.
        feed.contentView.findViewById(R.id.feed_onboarding_close).performClick();
        // Runs the main-thread work that the click posted before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(total, feed.adapter.getItemCount());
        assertTrue(CoreApplication.instance.getPreferences().getBoolean("feed_onboarding_closed", false));
    }

    @Test
    public void aTopListShowsItsWinesByRatingWithTheirReviews() {
        // One 5-star review, by user 2, of vintage 3.
        put("reviews", "{\"vintage_id\":3,\"user_id\":2,\"rating\":5.0,\"note\":\"Dark fruit and cedar\"}");
        TopListsFragment lists = show(new TopListsFragment());
        // The lists adapter holds two list titles, and the red wine list comes first.
        Waits.waitFor(() -> lists.adapter.getCount() == 2);
        assertEquals("Top rated red wines", lists.adapter.getItem(0));

        // Clicking position 0 with a null view is enough for the list's click listener.
        // executePendingTransactions then commits the details fragment into the child container
        // before it is looked up.
        lists.listView.performItemClick(null, 0, 0);
        lists.getChildFragmentManager().executePendingTransactions();
        TopListsDetailsFragment details = (TopListsDetailsFragment) lists.getChildFragmentManager().findFragmentById(R.id.top_lists_container);
        // details.adapter.reviews is keyed by vintage id, and the wait ends once the review for
        // vintage 3 has arrived.
        Waits.waitFor(() -> !details.adapter.reviews.isEmpty());
        assertEquals(3L, (long) details.adapter.items.get(0).getVintage().getId());
        assertEquals("Dark fruit and cedar", details.adapter.reviews.get(3L).get(0).getNote());
        // The downloaded review is also saved to the local database, exactly once.
        assertEquals(1, DatabaseHelper.getReviewDao().queryBuilder().where(ReviewDao.Properties.VintageId.eq(3L)).count());
    }
}
