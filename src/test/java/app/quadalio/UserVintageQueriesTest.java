/*
 * Seeds a small database: two wineries, two wines, three vintages and five user vintage rows, four
 * of them for user 42. It then checks the list query, the counters, and the recent and highly
 * rated lists against that data. The seed runs before each test and puts the current user id into
 * preferences first, so the counters and lists pick user 42's rows and leave out user 7's. The
 * expected ids, sections and counts in each assert follow from the seeded names, ratings, dates
 * and bottle counts.
 */
package app.quadalio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import app.account.auth.SortOrder;
import app.database.DatabaseHelper;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.Winery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UserVintageQueriesTest {

    /**
     * Local ids of user 42's four rows, in insert order, as the user vintage DAO returns them.
     */
    private long a, b, c, d;

    private static void winery(long id, String name) {
        Winery winery = new Winery();
        winery.id = id;
        winery.name = name;
        DatabaseHelper.getWineryDao().insert(winery);
    }

    private static void wine(long id, String name, long wineryId) {
        Wine wine = new Wine();
        wine.id = id;
        wine.name = name;
        wine.winery_id = wineryId;
        DatabaseHelper.getWineDao().insert(wine);
    }

    private static void vintage(long id, long wineId, String year) {
        Vintage vintage = new Vintage();
        vintage.id = id;
        vintage.wine_id = wineId;
        vintage.year = year;
        DatabaseHelper.getVintageDao().insert(vintage);
    }

    /** A row of the user's list, with a review of the rating when it is not null. */
    private static long userVintage(long userId, long vintageId, Float rating, long reviewedAt, int cellarCount, Long wishlistedAt, Long scannedAt, long createdAt) {
        UserVintage userVintage = new UserVintage();
        userVintage.user_id = userId;
        userVintage.vintage_id = vintageId;
        // reviewedAt is used only when a rating is given. Row d passes 0 and gets no review at
        // all.
        if (rating != null) {
            Review review = new Review();
            review.rating = rating;
            review.created_at = reviewedAt;
            userVintage.review_id = DatabaseHelper.getReviewDao().insert(review);
        }
        userVintage.cellar_count = cellarCount;
        userVintage.wishlisted_at = wishlistedAt;
        userVintage.scanned_at = scannedAt;
        userVintage.created_at = createdAt;
        return DatabaseHelper.getUserVintageDao().insert(userVintage);
    }

    @Before
    public void seed() {
        // The user id is stored before the rows are added. The counting methods take no user
        // argument, yet their results cover only user 42's rows.
        CoreApplication.instance.getPreferences().edit().putLong("userId", 42).commit();
        winery(1, "Alpha Estate");
        winery(2, "Beta Cellars");
        wine(11, "Rioja Reserva", 1);
        wine(12, "Chianti Classico", 2);
        vintage(21, 11, "2012");
        vintage(22, 12, "2015");
        vintage(23, 12, "2018");
        // a is the 2012 vintage with rating 4.5, two bottles and a scan. b and d share vintage 22.
        // c is the only 2018 vintage. d alone has no review.
        a = userVintage(42, 21, 4.5f, 3000, 2, null, 100L, 100);
        b = userVintage(42, 22, 2f, 1000, 3, 50L, null, 200);
        c = userVintage(42, 23, 5f, 2000, 0, 60L, 300L, 300);
        d = userVintage(42, 22, null, 0, 0, 70L, null, 400);
        // Another user's row, with the highest rating, the most bottles and the newest dates. It
        // appears in none of the results below.
        userVintage(7, 21, 5f, 4000, 5, 80L, 500L, 500);
    }

    private static Map<Long, String> sections(SortOrder sort, String search, String filter) {
        Map<Long, String> rows = new LinkedHashMap<>();
        // Reads each row's _id and SECTION column in cursor order into a LinkedHashMap, so the
        // order of keys and values follows the query's order.
        try (Cursor cursor = DatabaseHelper.rawQuery(UserVintageQueries.buildUserVintageQuery(sort, search, filter, 42, true))) {
            while (cursor.moveToNext()) {
                rows.put(cursor.getLong(cursor.getColumnIndexOrThrow("_id")), cursor.getString(cursor.getColumnIndexOrThrow("SECTION")));
            }
        }
        return rows;
    }

    @Test
    public void wineListQueryFollowsTheSortTheSearchAndTheFilter() {
        // The alphabetical sections match the winery's first letter: a's winery starts with A, and
        // the winery of the other three rows starts with B.
        assertEquals(Map.of(a, "A", b, "B", c, "B", d, "B"), sections(SortOrder.ALPHABETICAL_SORTED_WINES, "", ""));
        // The rated rows come in the order a, b, c, not by rating. a's 4.5 shows as section 4, and
        // the unrated d falls under Without rating.
        assertEquals(List.of(a, b, c, d), new ArrayList<>(sections(SortOrder.MY_RATED_WINES, "", "").keySet()));
        assertEquals(List.of("4", "2", "5", "Without rating"), new ArrayList<>(sections(SortOrder.MY_RATED_WINES, "", "").values()));
        // The search argument is an SQL condition on the W alias. Only a's wine name starts with
        // Rioja.
        assertEquals(Map.of(a, "A"), sections(SortOrder.ALPHABETICAL_SORTED_WINES, "W.NAME LIKE 'Rioja%'", ""));
        // The filter is also an SQL condition, here on the V alias. Only c's vintage is 2018, and
        // its rating of 5 is its section.
        assertEquals(Map.of(c, "5"), sections(SortOrder.MY_RATED_WINES, "", "V.YEAR = '2018'"));
    }

    @Test
    public void countsTheUsersCellarReviewsAndWishlist() {
        // The figures match the rows that have bottles: a with 2 and b with 3, which is two rows
        // and 2 + 3 = 5 bottles. The other user's 5 bottles are not counted.
        assertArrayEquals(new int[]{2, 5}, UserVintageQueries.getCellarStats());
        // a, b and c each have a review; d has none.
        assertEquals(3, UserVintageQueries.countUserReviews());
        // Three rows carry a wishlist time (b, c and d), but b and d are the same vintage, and the
        // count is 2.
        assertEquals(2, UserVintageQueries.countWishlisted());
    }

    private static List<Long> ids(List<UserVintage> userVintages) {
        List<Long> ids = new ArrayList<>();
        for (UserVintage userVintage : userVintages) {
            ids.add(userVintage.getLocal_id());
        }
        return ids;
    }

    @Test
    public void recentAndHighlyRatedListsHoldTheUsersRowsInOrder() {
        // c then a are the two scanned rows, newest scan first (300, then 100). b and d were never
        // scanned.
        assertEquals(List.of(c, a), ids(UserVintageQueries.getRecentUserQuadalio()));
        // a and c are the rows rated 4.5 and 5, listed newest review first (3000, then 2000). b at
        // 2 and the unrated d are left out.
        assertEquals(List.of(a, c), ids(UserVintageQueries.getHighlyRatedUserQuadalio()));
    }
}
