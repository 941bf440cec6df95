/*
 * Tests the database helper on Robolectric. It covers upgrades of databases built from the current
 * schema and then altered, full-text indexes kept in step with row changes, DAO round trips,
 * nested transactions under the debug flag, and deleteAllData. Each upgrade test creates a named
 * database, reshapes it with raw SQL, marks an old version and reopens it through DatabaseHelper
 * so that its upgrade runs. The other tests use DatabaseHelper's static DAOs and database.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.soltator.databasemanager.vivinomodels.DaoMaster;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.Winery;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Runs the statements on the old database, sets its version and opens it with the helper. */
    private SQLiteDatabase upgrade(SQLiteDatabase old, String name, int oldVersion, String... sql) {
        for (String statement : sql) {
            old.execSQL(statement);
        }
        old.setVersion(oldVersion);
        old.close();
        return (SQLiteDatabase) new DatabaseHelper(false, context, name, null).getWritableDb().getRawDatabase();
    }

    private static String column(SQLiteDatabase db, String sql) {
        // Returns the first column of the first row, for example a group_concat list such as 10.
        return DatabaseUtils.stringForQuery(db, sql, null);
    }

    @Test
    public void upgradeFromBefore61RebuildsTheSchemaKeepingOfflineRows() {
        SQLiteDatabase old = context.openOrCreateDatabase("v60", Context.MODE_PRIVATE, null);
        // Starts from the current tables; the statements below then drop a table and seed rows
        // before version 60 is set.
        DaoMaster.createAllTables(new StandardDatabase(old), false);
        // Label scan 1 is Offline and 2 is Matched; user vintage 10 points at scan 1 and price 7,
        // and 11 at scan 2 and price 8; review 20 has no server id, while 21 has id 99.
        SQLiteDatabase db = upgrade(old, "v60", 60,
                "DROP TABLE WINE_BAND_INTERACTION",
                "INSERT INTO LABEL_SCAN (LOCAL_ID, MATCH_STATUS) VALUES (1, 'Offline'), (2, 'Matched')",
                "INSERT INTO PRICE (_id, AMOUNT) VALUES (7, 12.5), (8, 30)",
                "INSERT INTO USER_VINTAGE (LOCAL_ID, LOCAL_LABEL_ID, PRICE_ID) VALUES (10, 1, 7), (11, 2, 8)",
                "INSERT INTO REVIEW (LOCAL_ID, ID) VALUES (20, NULL), (21, 99)");

        // Only the rows tied to offline data survive: vintage 10, its scan 1 and price 7, and the
        // unsynced review 20.
        assertEquals("10", column(db, "SELECT group_concat(LOCAL_ID) FROM USER_VINTAGE"));
        assertEquals("1", column(db, "SELECT group_concat(LOCAL_ID) FROM LABEL_SCAN"));
        assertEquals("7", column(db, "SELECT group_concat(_id) FROM PRICE"));
        assertEquals("20", column(db, "SELECT group_concat(LOCAL_ID) FROM REVIEW"));
        // The dropped table exists again, so the schema was recreated, and no _TMP copy is left
        // over.
        assertEquals("1", column(db, "SELECT count(*) FROM sqlite_master WHERE name = 'WINE_BAND_INTERACTION'"));
        assertEquals("0", column(db, "SELECT count(*) FROM sqlite_master WHERE name LIKE '%_TMP'"));
        // The upgrade also sets the force_upgrade flag in the wine_list preferences.
        assertTrue(context.getSharedPreferences("wine_list", Context.MODE_PRIVATE).getBoolean("force_upgrade", false));
    }

    @Test
    public void upgradeFromBefore61KeepsOfflineRowsOfAnOlderTableLayout() {
        SQLiteDatabase old = context.openOrCreateDatabase("v60-layout", Context.MODE_PRIVATE, null);
        DaoMaster.createAllTables(new StandardDatabase(old), false);
        // Replaces USER_VINTAGE with a three-column table to check that its offline row is still
        // kept when the table has fewer columns than the current schema.
        SQLiteDatabase db = upgrade(old, "v60-layout", 60,
                "DROP TABLE USER_VINTAGE",
                "CREATE TABLE USER_VINTAGE (LOCAL_ID INTEGER PRIMARY KEY, LOCAL_LABEL_ID INTEGER, PRICE_ID INTEGER)",
                "INSERT INTO LABEL_SCAN (LOCAL_ID, MATCH_STATUS) VALUES (1, 'Offline')",
                "INSERT INTO USER_VINTAGE (LOCAL_ID, LOCAL_LABEL_ID) VALUES (10, 1)");

        assertEquals("10", column(db, "SELECT group_concat(LOCAL_ID) FROM USER_VINTAGE"));
        // The kept row still points at label scan 1.
        assertEquals("1", column(db, "SELECT LOCAL_LABEL_ID FROM USER_VINTAGE"));
    }

    @Test
    public void stepwiseUpgradeAddsTablesAndColumnsKeepingRows() {
        SQLiteDatabase old = context.openOrCreateDatabase("v62", Context.MODE_PRIVATE, null);
        DaoMaster.createAllTables(new StandardDatabase(old), false);
        // USER_WINE_PREFERENCE is dropped and NOTIFICATION_PARAMETERS is cut down to its ID column
        // holding row 5; vintage 3 gets year N.V. and vintage 4 gets 2015.
        SQLiteDatabase db = upgrade(old, "v62", 62,
                "DROP TABLE USER_WINE_PREFERENCE",
                "DROP TABLE NOTIFICATION_PARAMETERS",
                "CREATE TABLE NOTIFICATION_PARAMETERS (ID INTEGER PRIMARY KEY)",
                "INSERT INTO NOTIFICATION_PARAMETERS (ID) VALUES (5)",
                "INSERT INTO VINTAGE (ID, YEAR) VALUES (3, 'N.V.'), (4, '2015')");

        // Upgrading from 62 recreates the missing table.
        assertEquals("1", column(db, "SELECT count(*) FROM sqlite_master WHERE name = 'USER_WINE_PREFERENCE'"));
        assertEquals("5", column(db, "SELECT group_concat(ID) FROM NOTIFICATION_PARAMETERS"));
        List<String> columns = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(NOTIFICATION_PARAMETERS)", null)) {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(1));
            }
        }
        // The missing columns are added after ID in this order, and row 5 is kept.
        assertEquals(List.of("ID", "URL", "CLUB_ID", "MARKET", "LANGUAGE"), columns);
        // Ordered by ID, the N.V. year of row 3 comes back emptied while row 4 keeps 2015, giving
        // ,2015.
        assertEquals(",2015", column(db, "SELECT group_concat(YEAR) FROM (SELECT YEAR FROM VINTAGE ORDER BY ID)"));
    }

    private static List<Long> match(String table, String text) {
        List<Long> ids = new ArrayList<>();
        // Matches against the virt_ table of the entity, and docid gives the indexed row's id, as
        // 501 below shows.
        try (Cursor cursor = DatabaseHelper.rawQuery("SELECT docid FROM virt_" + table + " WHERE virt_" + table + " MATCH ?", new String[]{text})) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        }
        return ids;
    }

    @Test
    public void fullTextIndexesFollowInsertsUpdatesAndDeletes() {
        Wine wine = new Wine();
        wine.id = 501L;
        wine.name = "Barolo Riserva";
        DatabaseHelper.getWineDao().insert(wine);
        Winery winery = new Winery();
        winery.id = 601L;
        winery.name = "Cantina Rossa";
        DatabaseHelper.getWineryDao().insert(winery);
        assertEquals(List.of(501L), match("WINE", "barolo"));
        assertEquals(List.of(601L), match("WINERY", "rossa"));

        wine.name = "Nebbiolo Classico";
        wine.update();
        // After the update the old name no longer matches and the new one does; after the delete
        // neither one remains.
        assertEquals(List.of(), match("WINE", "barolo"));
        assertEquals(List.of(501L), match("WINE", "nebbiolo"));
        wine.delete();
        assertEquals(List.of(), match("WINE", "nebbiolo"));
    }

    @Test
    public void daoRowsAreReadBackAndNestedTransactionsFollowTheDebugFlag() {
        Review review = new Review();
        review.note = "Bright cherry";
        review.rating = 4.5f;
        long localId = DatabaseHelper.getReviewDao().insert(review);
        // Clearing the DAO's identity cache makes load() read from the database instead of
        // returning the object just inserted.
        DatabaseHelper.getReviewDao().detachAll();
        Review read = DatabaseHelper.getReviewDao().load(localId);
        assertEquals("Bright cherry", read.getNote());
        assertEquals(4.5f, read.getRating(), 0f);

        DatabaseHelper.beginTransaction();
        try {
            DatabaseHelper.debug = true;
            // With debug on, starting a transaction inside an open one throws.
            assertThrows(RuntimeException.class, DatabaseHelper::beginTransaction);
            DatabaseHelper.debug = false;
            DatabaseHelper.beginTransaction();
            DatabaseHelper.getReviewDao().insert(new Review());
            DatabaseHelper.database.setTransactionSuccessful();
            DatabaseHelper.database.endTransaction();
        } finally {
            DatabaseHelper.debug = false;
            // Always ends the outer transaction and resets the flag, even if an assertion above
            // fails, so later tests do not run inside this transaction.
            DatabaseHelper.database.endTransaction();
        }
        // The inner transaction was nested in the outer one, which ended without success.
        assertEquals(1, DatabaseHelper.getReviewDao().count());
    }

    @Test
    public void deleteAllDataEmptiesTheUsersTablesAndKeepsTheCatalogue() {
        UserVintage userVintage = new UserVintage();
        userVintage.user_id = 42L;
        DatabaseHelper.getUserVintageDao().insert(userVintage);
        DatabaseHelper.getReviewDao().insert(new Review());
        Wine wine = new Wine();
        wine.id = 1L;
        DatabaseHelper.getWineDao().insert(wine);
        Grape grape = new Grape();
        grape.id = 2L;
        DatabaseHelper.getGrapeDao().insert(grape);

        // Removes the user vintage, review and wine rows but keeps the grape row, as the counts
        // below check.
        DatabaseHelper.deleteAllData();

        assertEquals(0, DatabaseHelper.getUserVintageDao().count());
        assertEquals(0, DatabaseHelper.getReviewDao().count());
        assertEquals(0, DatabaseHelper.getWineDao().count());
        assertEquals(1, DatabaseHelper.getGrapeDao().count());
    }
}
