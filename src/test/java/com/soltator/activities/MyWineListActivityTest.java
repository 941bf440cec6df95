/*
 * Robolectric tests of the wine list screen, run on a local SQLite database that seed fills before
 * every test and on a stub server held by ServerRule. Each test builds MyWineListActivity and
 * drives its fragment through load calls, menu clicks or row clicks. It then reads back the rows'
 * names, section headers and like and comment counts through rowView, which idles the main looper
 * first so queued adapter work has run. The price and rated-row tests instead sign in as server
 * user 1 and download that user's wines, so their lists hold those wines.
 */
package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.account.auth.SortOrder;
import app.account.flow.Waits;
import app.activity.search.CategoryItem;
import app.database.DatabaseHelper;
import app.events.LikeAddedEvent;
import app.events.LikeRemovedEvent;
import app.filter.adapter.FilterScreen;
import app.quadalio.jobs.DownloadUserWineDataJob;

import com.soltator.CoreApplication;
import com.soltator.fragments.BaseWineListFragment;
import com.soltator.workers.QueuedWork;

import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;
import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class MyWineListActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Builds one ? placeholder per value and binds the values by position, so they must follow the
     * table's column order; e.g. four values give VALUES (?,?,?,?). At least one value is needed,
     * because repeat throws on a count of -1.
     */
    private static void row(String table, Object... values) {
        DatabaseHelper.database.execSQL("INSERT INTO " + table + " VALUES (?" + ",?".repeat(values.length - 1) + ")", values);
    }

    /** User 42's list: five wines from four countries, two grapes, all rated, one with likes and comments. */
    public static void seed() {
        // Stores user id 42, the same number written into each REVIEW and USER_VINTAGE row below.
        CoreApplication.instance.getPreferences().edit().putLong("userId", 42).commit();
        // Each entry holds wine name, winery, country code, type, vintage year and rating, read by
        // index in the loop.
        String[][] wines = {{"Pomerol", "Alpha", "fr", "RED", "2015", "4.5"}, {"Chianti", "Beta", "it", "RED", "2018", "2"},
                {"Blanco", "Gamma", "es", "WHITE", "2012", "3"}, {"Chablis", "Alpha", "fr", "WHITE", "2020", "1"},
                {"Cabernet", "Delta", "us", "RED", "2016", "5"}};
        // Ids are offset per table: region and winery i, wine 10 + i, vintage 20 + i; e.g. i = 1
        // links region 1 (fr), winery 1 (Alpha), wine 11 (Pomerol) and vintage 21 (2015).
        for (int i = 1; i <= 5; i++) {
            String[] wine = wines[i - 1];
            row("REGION", i, wine[2], wine[2], null);
            row("WINERY", i, wine[1], i, null, null, null);
            row("WINE", 10 + i, wine[0], i, i, null, wine[3], null);
            row("VINTAGE", 20 + i, 10 + i, null, wine[4], null, null);
            // Only the first wine's review gets 9001 and 7001, the review and activity ids the
            // like test later reads from the comment intent. The last value, 100 * i, rises with
            // i, and the default order asserted below runs from the fifth wine back to the first.
            row("REVIEW", i, i == 1 ? 9001 : null, 20 + i, 42, null, i == 1 ? 7001 : null, Float.valueOf(wine[5]), null, null, 100 * i);
            row("USER_VINTAGE", i, 500 + i, 42, 20 + i, i, null, null, null, null, 0, null, 100 * i, null, null, null);
        }
        row("GRAPE", 1, "Merlot", 0);
        row("GRAPE", 2, "Syrah", 0);
        // Merlot goes to wines 11 and 15 (Pomerol, Cabernet) and Syrah to wine 12 (Chianti), so
        // Merlot is the grape with two wines.
        row("GRAPE_TO_WINE", null, 1, 11);
        row("GRAPE_TO_WINE", null, 1, 15);
        row("GRAPE_TO_WINE", null, 2, 12);
        // a feed activity is stored under its review's id (ReviewStore.saveCommunityReviews)
        row("ACTIVITY", null, 7001, 9001, null);
        // The 3 is the like count the first wine's row shows before any click.
        row("ACTIVITY_STATISTICS", 7001, 1, 3);
    }

    /**
     * Runs every task queued on the main looper, so posted adapter updates and layouts are done
     * before views are read.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static View rowView(RecyclerView list, int position) {
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> names(BaseWineListFragment fragment) {
        idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < fragment.cursorAdapter.getItemCount(); i++) {
            names.add(((TextView) rowView(fragment.list, i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    /**
     * Like events from EventBus, kept as strings in arrival order; filled only while this instance
     * is registered.
     */
    public final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onLikeAdded(LikeAddedEvent event) {
        events.add("added " + event.activityId);
    }

    @Subscribe
    public void onLikeRemoved(LikeRemovedEvent event) {
        // The like id is part of the string, so the assertion also checks which like was removed.
        events.add("removed " + event.activityId + " " + event.likeId);
    }

    @Before
    public void setUp() {
        seed();
    }

    /** Anna's wines on the server (by vintage id), the first rated, its review liked twice and commented on once; downloaded as her profile does. */
    private void annasWinesDownloaded(long... vintageIds) throws Exception {
        QueuedWork.signIn("anna@users.example", "anna-secret", 1);
        for (long vintageId : vintageIds) {
            server.server.db.put("user_vintages", JsonParser.parseString("{\"id\":" + (900 + vintageId) + ",\"user_id\":1,\"vintage_id\":" + vintageId
                    + ",\"created_at\":1700000000000}").getAsJsonObject());
        }
        server.server.db.put("activities", JsonParser.parseString("{\"id\":951,\"type\":\"review\",\"user_id\":1,\"object_id\":950}").getAsJsonObject());
        server.server.db.put("reviews", JsonParser.parseString("{\"id\":950,\"user_id\":1,\"user_vintage_id\":" + (900 + vintageIds[0]) + ",\"vintage_id\":"
                + vintageIds[0] + ",\"rating\":4,\"likes_count\":2,\"activity\":{\"id\":951}}").getAsJsonObject());
        server.server.db.put("comments", JsonParser.parseString("{\"activity_id\":951,\"user_id\":2,\"text\":\"Good pick\"}").getAsJsonObject());
        CoreApplication.jobManager.addJob(new DownloadUserWineDataJob());
        QueuedWork.drainJobs();
    }

    @Test
    public void thePriceSortsOrderTheUsersWinesByTheirMarketPrice() throws Exception {
        // Crianza 2019 at 16.00, Kowhai Bay 2022 at 19.00, Reserve 2017 at 55.00; Bourgogne 2020 has no price in Anna's market
        annasWinesDownloaded(3, 4, 11, 14);
        // Runs the price worker after the download, so the price sorts below have prices to order
        // by.
        QueuedWork.run("DownloadPriceAvailabilityWorker");
        BaseWineListFragment fragment = Robolectric.buildActivity(MyWineListActivity.class).setup().get().fragment;
        fragment.load(SortOrder.LOWEST_PRICE_WINES, null, null);
        // Cheapest first, with the wine lacking a price after every priced one.
        assertEquals(List.of("Crianza", "Sauvignon Blanc", "Reserve Cabernet Sauvignon", "Bourgogne Rouge"), names(fragment));
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            TextView header = rowView(fragment.list, i).findViewById(R.id.wine_list_row_section);
            // A hidden header counts as an empty string, so each position lines up with its row.
            headers.add(header.getVisibility() == View.VISIBLE ? header.getText().toString() : "");
        }
        // The three priced wines, 16.00 to 55.00, share one section whose header shows only on its
        // first row; the unpriced wine starts its own section.
        assertEquals(List.of("< 100", "", "", "Without verified price"), headers);
        // Dearest first, but the unpriced wine stays last.
        fragment.load(SortOrder.HIGHEST_PRICE_WINES, null, null);
        assertEquals(List.of("Reserve Cabernet Sauvignon", "Sauvignon Blanc", "Crianza", "Bourgogne Rouge"), names(fragment));
    }

    @Test
    public void aRatedWinesRowShowsItsReviewsLikesAndCommentsOnceBackOnTheList() throws Exception {
        ActivityController<MyWineListActivity> list = Robolectric.buildActivity(MyWineListActivity.class).setup();
        // the wine is rated while the list is below another screen
        list.pause().stop();
        annasWinesDownloaded(11);
        list.restart().start().resume();
        View row = rowView(list.get().fragment.list, 0);
        CheckedTextView likes = row.findViewById(R.id.wine_list_row_likes);
        assertEquals(View.VISIBLE, likes.getVisibility());
        // The 2 likes and 1 comment come from the review and comment stored for vintage 11.
        assertEquals("2", likes.getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.wine_list_row_comments)).getText().toString());
        likes.performClick();
        // the like reaches the server's review
        Wait.until(() -> server.server.db.get("reviews", 950).get("likes_count").getAsLong() == 3);
        // The row is read again after the server reaches 3 likes and must show the new count.
        assertEquals("3", ((TextView) rowView(list.get().fragment.list, 0).findViewById(R.id.wine_list_row_likes)).getText().toString());
        rowView(list.get().fragment.list, 0).findViewById(R.id.wine_list_row_comments).performClick();
        // Tapping comments opens a screen for result carrying the review's activity id, 951.
        assertEquals(951, shadowOf(list.get()).getNextStartedActivityForResult().intent.getLongExtra("activity_id", 0));
    }

    @Test
    public void theFilterScreensSortAndFilterChangeTheRowsShown() {
        MyWineListActivity activity = Robolectric.buildActivity(MyWineListActivity.class).setup().get();
        assertEquals(List.of("Cabernet", "Chablis", "Blanco", "Chianti", "Pomerol"), names(activity.fragment));

        shadowOf(activity).clickMenuItem(R.id.action_wine_list_filter);
        // The test builds the filter screen from the same intent, clicks its rows and hands its
        // result back.
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        FilterScreen screen = Robolectric.buildActivity(FilterScreen.class, opened.intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.filter_list);
        rowView(list, 4).performClick(); // show all sort orders, under the first three
        // Filter rows sit one past their SortOrder ordinal, so this picks the alphabetical order.
        rowView(list, 1 + SortOrder.ALPHABETICAL_SORTED_WINES.ordinal()).performClick();
        rowView(list, 1 + 8).performClick(); // the first country, France
        // Delivering the filter screen's result applies the chosen order and country, leaving the
        // two French wines in alphabetical order.
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());

        assertEquals(List.of("Chablis", "Pomerol"), names(activity.fragment));
    }

    @Test
    public void theTopCategoriesAreTheListsFirstTypesCountriesAndGrapes() {
        MyWineListActivity activity = Robolectric.buildActivity(MyWineListActivity.class).setup().get();
        // Categories fill in asynchronously, so the test waits until the list is non-empty.
        Waits.waitFor(() -> !activity.categoryItems.isEmpty());
        List<String> labels = new ArrayList<>();
        for (CategoryItem item : activity.categoryItems) {
            labels.add(item.label);
        }
        // From the seed: Red has 3 wines and White 2; France has 2, and Spain, Italy and US one
        // each; Merlot has 2 and Syrah 1.
        assertEquals(List.of("Red", "White", "France", "Spain", "Italy", "Merlot"), labels);
        assertEquals(View.VISIBLE, activity.categoryList.getVisibility());
        // Category rows follow the items by position, so row 3 holds the fourth label.
        assertEquals("Spain", ((TextView) rowView(activity.categoryList, 3)).getText().toString());
    }

    @Test
    public void eachSortOrderSortsAndSectionsTheList() {
        BaseWineListFragment fragment = Robolectric.buildActivity(MyWineListActivity.class).setup().get().fragment;
        fragment.load(SortOrder.SORT_BY_YEAR, null, null);
        // By vintage year, newest first: 2020, 2018, 2016, 2015, 2012.
        assertEquals(List.of("Chablis", "Chianti", "Cabernet", "Pomerol", "Blanco"), names(fragment));
        fragment.load(SortOrder.MY_RATED_WINES, null, null);
        // By the user's rating, highest first: 5, 4.5, 3, 2, 1.
        assertEquals(List.of("Cabernet", "Pomerol", "Blanco", "Chianti", "Chablis"), names(fragment));
        fragment.load(SortOrder.ALPHABETICAL_SORTED_WINES, null, null);
        // Alphabetical goes by winery name (Alpha, Alpha, Beta, Delta, Gamma), not by wine name.
        assertEquals(List.of("Chablis", "Pomerol", "Chianti", "Cabernet", "Blanco"), names(fragment));

        List<String> headers = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            TextView header = rowView(fragment.list, i).findViewById(R.id.wine_list_row_section);
            headers.add(header.getVisibility() == View.VISIBLE ? header.getText().toString() : "");
        }
        // Each section is headed by its winery's first letter on its first row only, so the second
        // Alpha wine shows none.
        assertEquals(List.of("A", "", "B", "D", "G"), headers);
        assertEquals("A", fragment.sectionLabel.getText().toString());
    }

    @Test
    public void aRowIsLikedOnceSignedInAndOpensItsComments() {
        MyWineListActivity activity = Robolectric.buildActivity(MyWineListActivity.class).setup().get();
        // Registering routes like events to onLikeAdded and onLikeRemoved until the unregister
        // call before the comparison.
        EventBus.getDefault().register(this);
        // Row 4 in the default order is the first seeded wine, the only one whose review has an
        // activity; row 0's review has none, and its likes view is gone.
        View row = rowView(activity.fragment.list, 4);
        CheckedTextView likes = row.findViewById(R.id.wine_list_row_likes);
        assertEquals(View.GONE, rowView(activity.fragment.list, 0).findViewById(R.id.wine_list_row_likes).getVisibility());

        likes.performClick();
        // Without an access token, the tap opens sign-in and leaves the count at 3.
        assertEquals("com.soltator.activities.SignInActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("3", likes.getText().toString());

        CoreApplication.setAccessToken("token");
        likes.performClick();
        idle();
        // The row is fetched again after idle, so the assertions read it as bound after the like.
        likes = rowView(activity.fragment.list, 4).findViewById(R.id.wine_list_row_likes);
        assertEquals("4", likes.getText().toString());
        assertTrue(likes.isChecked());
        likes.performClick();
        idle();
        likes = rowView(activity.fragment.list, 4).findViewById(R.id.wine_list_row_likes);
        assertEquals("3", likes.getText().toString());
        assertFalse(likes.isChecked());
        EventBus.getDefault().unregister(this);
        // One added event for activity 7001, then one removed event carrying like id -1.
        assertEquals(List.of("added 7001", "removed 7001 -1"), events);

        rowView(activity.fragment.list, 4).findViewById(R.id.wine_list_row_comments).performClick();
        ShadowActivity.IntentForResult comments = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CommentFeedActivity.class.getName(), comments.intent.getComponent().getClassName());
        // The comment screen gets the activity and review ids seeded for the first wine.
        assertEquals(7001, comments.intent.getLongExtra("activity_id", 0));
        assertEquals(9001, comments.intent.getLongExtra("review_id", 0));
    }
}
