/*
 * Manages the app's greenDAO SQLite schema and gives the rest of the app shared static access to
 * it. onUpgrade checks ascending version thresholds. Below 61, createTempTables saves offline rows
 * into _TMP copies, every table is dropped and recreated, restoreTempTables copies the rows back
 * through copyBack and tableColumns, and a forced upgrade is flagged. From 61 on, the blocks add
 * tables or columns step by step, mostly through addColumnIfNotExists. createFtsIndex builds FTS4
 * tables that triggers keep in step with their content tables. The static daoSession and database
 * are dereferenced by the DAO getters, rawQuery, deleteAllData and beginTransaction, so they have
 * to be set before any of these run.
 */
package app.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import app.database.base.DatabaseHelpers;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.ActivityDao;
import com.soltator.databasemanager.vivinomodels.ActivityStatisticsDao;
import com.soltator.databasemanager.vivinomodels.AdventureDao;
import com.soltator.databasemanager.vivinomodels.CartDao;
import com.soltator.databasemanager.vivinomodels.CartItemDao;
import com.soltator.databasemanager.vivinomodels.CellarHistoryDao;
import com.soltator.databasemanager.vivinomodels.CommunityReviewDao;
import com.soltator.databasemanager.vivinomodels.CorrectionsDao;
import com.soltator.databasemanager.vivinomodels.CountryDao;
import com.soltator.databasemanager.vivinomodels.DaoMaster;
import com.soltator.databasemanager.vivinomodels.DaoSession;
import com.soltator.databasemanager.vivinomodels.DbCurrencyDao;
import com.soltator.databasemanager.vivinomodels.DetectionRuleDao;
import com.soltator.databasemanager.vivinomodels.DrinkingWindowDao;
import com.soltator.databasemanager.vivinomodels.ExpertReviewDao;
import com.soltator.databasemanager.vivinomodels.FoodDao;
import com.soltator.databasemanager.vivinomodels.FoodToWineStyleDao;
import com.soltator.databasemanager.vivinomodels.GrapeDao;
import com.soltator.databasemanager.vivinomodels.GrapeToCorrectionsDao;
import com.soltator.databasemanager.vivinomodels.GrapeToRegionDao;
import com.soltator.databasemanager.vivinomodels.GrapeToVintageDao;
import com.soltator.databasemanager.vivinomodels.GrapeToWineStyleDao;
import com.soltator.databasemanager.vivinomodels.HelpfulReviewDao;
import com.soltator.databasemanager.vivinomodels.LabelScanDao;
import com.soltator.databasemanager.vivinomodels.LatestReviewDao;
import com.soltator.databasemanager.vivinomodels.LightWineryDao;
import com.soltator.databasemanager.vivinomodels.MarketPriceDao;
import com.soltator.databasemanager.vivinomodels.MatchPercentageDao;
import com.soltator.databasemanager.vivinomodels.MedianDao;
import com.soltator.databasemanager.vivinomodels.MerchantDao;
import com.soltator.databasemanager.vivinomodels.NotificationDao;
import com.soltator.databasemanager.vivinomodels.NotificationParametersDao;
import com.soltator.databasemanager.vivinomodels.NotificationStatusDao;
import com.soltator.databasemanager.vivinomodels.OtherFollowersDao;
import com.soltator.databasemanager.vivinomodels.PlaceDao;
import com.soltator.databasemanager.vivinomodels.PriceAvailabilityDao;
import com.soltator.databasemanager.vivinomodels.PriceDao;
import com.soltator.databasemanager.vivinomodels.QuickCompareDao;
import com.soltator.databasemanager.vivinomodels.RankingDao;
import com.soltator.databasemanager.vivinomodels.RegionDao;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.StoryDao;
import com.soltator.databasemanager.vivinomodels.TopListDao;
import com.soltator.databasemanager.vivinomodels.UserAdventureDao;
import com.soltator.databasemanager.vivinomodels.UserCellarDao;
import com.soltator.databasemanager.vivinomodels.UserContextDao;
import com.soltator.databasemanager.vivinomodels.UserDao;
import com.soltator.databasemanager.vivinomodels.UserNotificationDao;
import com.soltator.databasemanager.vivinomodels.UserRatedGrapeDao;
import com.soltator.databasemanager.vivinomodels.UserRatedRegionDao;
import com.soltator.databasemanager.vivinomodels.UserRelationshipDao;
import com.soltator.databasemanager.vivinomodels.UserStatisticsDao;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.UserWinePreferenceDao;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.databasemanager.vivinomodels.UsersFbFriendsDao;
import com.soltator.databasemanager.vivinomodels.ViewToActivityDao;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.VintageRankingDao;
import com.soltator.databasemanager.vivinomodels.VintageTopListRankingDao;
import com.soltator.databasemanager.vivinomodels.VolumeDao;
import com.soltator.databasemanager.vivinomodels.WineBandInteractionDao;
import com.soltator.databasemanager.vivinomodels.WineCriticDao;
import com.soltator.databasemanager.vivinomodels.WineDao;
import com.soltator.databasemanager.vivinomodels.WineExplorerSearchDao;
import com.soltator.databasemanager.vivinomodels.WineImageDao;
import com.soltator.databasemanager.vivinomodels.WineSearchHistoryDao;
import com.soltator.databasemanager.vivinomodels.WineStyleDao;
import com.soltator.databasemanager.vivinomodels.WineStyleFactsDao;
import com.soltator.databasemanager.vivinomodels.WineStyleLevelDao;
import com.soltator.databasemanager.vivinomodels.WineStyleLevelUpDao;
import com.soltator.databasemanager.vivinomodels.WineStyleRelatedDao;
import com.soltator.databasemanager.vivinomodels.WineTypeDao;
import com.soltator.databasemanager.vivinomodels.WineryDao;
import com.soltator.databasemanager.vivinomodels.WineryReviewDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;

/**
 * Only context and the version-upgrade logic belong to an instance. Everything else works on
 * static state shared by every caller in the process.
 */
public class DatabaseHelper extends DatabaseHelpers.OpenHelperBase {

    public static final String TAG = DatabaseHelper.class.getSimpleName();

    /**
     * Set by each constructor call, so the most recently built helper decides it for all static
     * callers. It turns on the nested-transaction check in beginTransaction and the row counts in
     * restoreTempTables.
     */
    public static boolean debug;
    /**
     * Every DAO getter and deleteAllData read this session at call time. This class never assigns
     * it.
     */
    public static DaoSession daoSession;
    /**
     * Read by isInTransaction, rawQuery and beginTransaction. This class never assigns it.
     */
    public static SQLiteDatabase database;
    /**
     * Used only in onUpgrade, to reach the "wine_list" SharedPreferences.
     */
    public final Context context;

    /**
     * onUpgrade sets this to true when it starts, and this class never sets it back to false.
     */
    public static boolean upgrading;

    // Whether beginTransaction() starts a non-exclusive transaction
    public static boolean nonExclusiveTransactions = false;

    /**
     * Starts with a count of one, so any thread that waits on it blocks until something counts it
     * down once.
     */
    public static CountDownLatch latch = new CountDownLatch(1);

    /**
     * Writes pDebug into the static debug field, so building a helper also changes the flag for
     * every static method. The superclass receives null as the cursor factory.
     */
    public DatabaseHelper(boolean pDebug, Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, null);
        this.context = context;
        debug = pDebug;
    }

    /**
     * Each block tests oldVersion < N, so the blocks add up. An upgrade from 64 runs the blocks
     * for 65 through 71 in order, while an upgrade from 70 runs only the block for 71. Below 61,
     * the method returns right after the full rebuild, because createAllTables already builds the
     * tables from the current DAO definitions.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        SharedPreferences prefs;
        // The versions are recorded before any schema change, so they are set even if a later step
        // throws.
        CoreApplication.instance.setCustomKey("oldVersion", String.valueOf(oldVersion));
        CoreApplication.instance.setCustomKey("newVersion", String.valueOf(newVersion));

        upgrading = true;

        // Drop and recreate all tables, keeping offline data, and force a full upgrade
        if (oldVersion < 61) {
            // The copies have to be taken before dropAllTables removes their source rows, and
            // restored only after createAllTables has made the new tables. The cast assumes the
            // raw database is an Android SQLiteDatabase.
            createTempTables((SQLiteDatabase) db.getRawDatabase());
            // Passing true makes the drop use IF EXISTS and the create use IF NOT EXISTS, so a
            // table that is already missing or already present does not abort the rebuild.
            DaoMaster.dropAllTables(db, true);
            DaoMaster.createAllTables(db, true);
            restoreTempTables((SQLiteDatabase) db.getRawDatabase());

            // apply() writes the flag asynchronously. This path returns before
            // downloading_user_wine_data is reset below, so that flag keeps its old value.
            prefs = context.getSharedPreferences("wine_list", Context.MODE_PRIVATE);
            prefs.edit().putBoolean("force_upgrade", true).apply();
            return;
        }

        prefs = context.getSharedPreferences("wine_list", Context.MODE_PRIVATE);
        // Runs for every upgrade from version 61 or later, before any of the incremental blocks.
        prefs.edit().putBoolean("downloading_user_wine_data", false).apply();

        if (oldVersion < 63) {
            // createTable with true adds IF NOT EXISTS, so running this again on a database that
            // already has these tables is harmless.
            UserWinePreferenceDao.createTable(db, true);
            UserRatedRegionDao.createTable(db, true);
            UserRatedGrapeDao.createTable(db, true);
        }

        if (oldVersion < 64) {
            // A plain ALTER without a column check. Any SQLiteException, such as the column
            // already existing, is swallowed so the later blocks still run.
            try {
                db.execSQL("ALTER TABLE " + "NOTIFICATION_PARAMETERS" + " ADD " + NotificationParametersDao.Properties.Url.columnName + " TEXT");
            } catch (SQLiteException e) {
            }
        }
        if (oldVersion < 65) {
            CartDao.createTable(db, true);
            CartItemDao.createTable(db, true);
            UserAdventureDao.createTable(db, true);
            AdventureDao.createTable(db, true);
            // addColumnIfNotExists reads the table's columns first and skips the ALTER when the
            // column is already there, which keeps this block repeatable.
            addColumnIfNotExists(db, "NOTIFICATION_PARAMETERS", NotificationParametersDao.Properties.Club_id.columnName, "INTEGER");
            addColumnIfNotExists(db, "NOTIFICATION", NotificationDao.Properties.ClubId.columnName, "INTEGER");
        }
        if (oldVersion < 66) {
            addColumnIfNotExists(db, "USER_WINE_PREFERENCE", UserWinePreferenceDao.Properties.Source.columnName, "TEXT");

            // The three WINE_EXPLORER_SEARCH columns are added one ALTER at a time, because
            // SQLite's ALTER TABLE ADD takes a single column.
            addColumnIfNotExists(db, "WINE_EXPLORER_SEARCH", WineExplorerSearchDao.Properties.Wsa.columnName, "INTEGER");
            addColumnIfNotExists(db, "WINE_EXPLORER_SEARCH", WineExplorerSearchDao.Properties.Wsa_year.columnName, "INTEGER");
            addColumnIfNotExists(db, "WINE_EXPLORER_SEARCH", WineExplorerSearchDao.Properties.Natural.columnName, "INTEGER");
        }

        if (oldVersion < 67) {
            // Existing WINE rows get NULL in the new column. SQLite fills an added column with its
            // default, and none is given here.
            addColumnIfNotExists(db, "WINE", WineDao.Properties.Vintage_type.columnName, "INTEGER");

            // Add market and language columns, then rebuild the table keeping its rows
            addColumnIfNotExists(db, "NOTIFICATION_PARAMETERS", NotificationParametersDao.Properties.Market.columnName, "TEXT");
            addColumnIfNotExists(db, "NOTIFICATION_PARAMETERS", NotificationParametersDao.Properties.Language.columnName, "TEXT");

            // The copy has to be taken after the two columns above are added, so it holds them,
            // and before the drop. The copy-back names the columns both tables share, so it does
            // not depend on the number or order of columns in the rebuilt table.
            db.execSQL("CREATE TABLE NOTIFICATION_PARAMETERS_TMP AS SELECT * FROM NOTIFICATION_PARAMETERS");
            // The drop and create use the DAO's schema, so the rebuilt table gets exactly the
            // columns the current NotificationParametersDao declares.
            NotificationParametersDao.dropTable(db, true);
            NotificationParametersDao.createTable(db, true);

            try {
                // If the copy-back throws, the error is swallowed and the rebuilt table stays
                // empty. The temporary copy is still dropped on the next step.
                copyBack((SQLiteDatabase) db.getRawDatabase(), "NOTIFICATION_PARAMETERS");
            } catch (Exception e) {
            }
            // No IF EXISTS is needed here: the CREATE ... AS SELECT above either made this table
            // or threw out of onUpgrade before reaching this point.
            db.execSQL("DROP TABLE NOTIFICATION_PARAMETERS_TMP");
        }

        if (oldVersion < 68) {
            // Both tables are created with IF NOT EXISTS, as in the other create-only blocks.
            WineBandInteractionDao.createTable(db, true);
            MatchPercentageDao.createTable(db, true);
        }

        if (oldVersion < 69) {
            // Existing REGION rows get NULL for the new parent column until they are written
            // again.
            addColumnIfNotExists(db, "REGION", RegionDao.Properties.Parent_id.columnName, "INTEGER");
        }

        if (oldVersion < 70) {
            // Added as BOOLEAN, and existing USER_RELATIONSHIP rows start as NULL.
            addColumnIfNotExists(db, "USER_RELATIONSHIP", UserRelationshipDao.Properties.Ignored_my_follow_request.columnName, "BOOLEAN");
        }

        if (oldVersion < 71) {
            // Added to WINE_EXPLORER_SEARCH with the declared type given here, and existing rows
            // hold NULL.
            addColumnIfNotExists(db, "WINE_EXPLORER_SEARCH", WineExplorerSearchDao.Properties.Region_ids.columnName, "STRING");

            // Clear non-vintage years
            db.execSQL("UPDATE VINTAGE SET " + VintageDao.Properties.Year.columnName + " = '' WHERE " + VintageDao.Properties.Year.columnName + " IN ('', 'N.V.')");
            // Applies the same rewrite to the year column of CORRECTIONS, so both tables store a
            // non-vintage year the same way.
            db.execSQL("UPDATE CORRECTIONS SET " + CorrectionsDao.Properties.Vintage_year.columnName + " = '' WHERE " + CorrectionsDao.Properties.Vintage_year.columnName + " IN ('', 'N.V.')");
        }
    }

    /** Copies the rows of the table's _TMP copy back, by the names of the columns both share. */
    private static void copyBack(SQLiteDatabase db, String table) {
        // retainAll keeps the _TMP table's column order and drops the names the new table lacks.
        // For example, a copy with (A,B,C) and a new table with (B,C,D) give B,C, and D takes its
        // default.
        List<String> copyColumns = tableColumns(db, table + "_TMP");
        copyColumns.retainAll(tableColumns(db, table));
        // Each name is wrapped in double quotes, so names that are SQL keywords still parse. Two
        // columns B and C become "B","C".
        String columns = "\"" + TextUtils.join("\",\"", copyColumns) + "\"";
        // When the _TMP table does not exist, tableColumns returns nothing, the column list
        // becomes an empty quoted name, and this statement throws. Both callers catch that.
        db.execSQL("INSERT INTO " + table + " (" + columns + ") SELECT " + columns + " FROM " + table + "_TMP");
    }

    private static List<String> tableColumns(SQLiteDatabase db, String tableName) {
        List<String> columnNames = new ArrayList<>(10);
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
        try {
            while (cursor.moveToNext()) {
                columnNames.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            cursor.close();
        }
        return columnNames;
    }

    /**
     * Makes a column addition repeatable: it reads the current column names and runs ALTER TABLE
     * ADD only when columnName is absent.
     */
    public final void addColumnIfNotExists(Database db, String tableName, String columnName, String columnType) {
        List<String> columnNames = new ArrayList<>(10);
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
        try {
            while (cursor.moveToNext()) {
                columnNames.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // The check uses String.equals, so columnName has to match the stored name exactly,
        // including case.
        if (!columnNames.contains(columnName)) {
            // SQLite appends the new column at the end, and existing rows hold NULL in it.
            db.execSQL("ALTER TABLE " + tableName + " ADD " + columnName + " " + columnType);
        } else {
            Log.w(TAG, "Column exists !");
        }
    }

    /**
     * Keeps user quadalio and prices joined to label scans whose MATCH_STATUS is the text form of
     * MatchStatus.Offline, those label scans themselves, and reviews whose ID is NULL. DISTINCT
     * drops the repeated rows a join yields when several scans match one vintage. Each of the four
     * statements has its own try, so a failure does not skip the statements after it.
     */
    public static void createTempTables(SQLiteDatabase db) {
        // Each statement is CREATE TABLE ... AS SELECT, which copies column names and data but not
        // keys or constraints. If a _TMP table with the same name already exists, the statement
        // fails silently and the older copy is the one restoreTempTables uses.
        try {
            // Create temp table for temporary quadalio
            db.execSQL("CREATE TABLE USER_VINTAGE_TMP AS SELECT DISTINCT uv.* FROM USER_VINTAGE uv JOIN LABEL_SCAN ls ON uv.LOCAL_LABEL_ID = ls.LOCAL_ID WHERE ls.MATCH_STATUS = '" + MatchStatus.Offline + "'");
        } catch (Exception e) {
        }
        try {
            // Create temp table for offline labels
            db.execSQL("CREATE TABLE LABEL_SCAN_TMP AS  SELECT DISTINCT * FROM LABEL_SCAN WHERE MATCH_STATUS = '" + MatchStatus.Offline + "'");
        } catch (Exception e) {
        }
        try {
            // Create temp table for temporary review
            db.execSQL("CREATE TABLE REVIEW_TMP AS SELECT DISTINCT * FROM REVIEW WHERE ID IS NULL");
        } catch (Exception e) {
        }
        // Copies the prices that user vintages point to through price_id, limited to those whose
        // label scan is offline. DISTINCT stores a price shared by two such rows only once.
        try {
            // Create temp table for new prices
            db.execSQL("CREATE TABLE PRICE_TMP AS SELECT DISTINCT p.* FROM USER_VINTAGE uv JOIN LABEL_SCAN ls ON uv.LOCAL_LABEL_ID = ls.LOCAL_ID JOIN PRICE p ON uv.price_id = p._id WHERE ls.MATCH_STATUS = '" + MatchStatus.Offline + "'");
        } catch (Exception e) {
        }
    }

    /**
     * Each table is restored in its own try, so one failing insert does not stop the others. The
     * inserts name the columns a copy shares with the recreated table, so older layouts fit too.
     * The drops use IF EXISTS so they succeed when a copy was never made.
     */
    public static void restoreTempTables(SQLiteDatabase db) {
        // Restore user quadalio
        try {
            // copyBack inserts only the columns this copy shares with the recreated USER_VINTAGE,
            // so columns new to the table take their defaults.
            copyBack(db, "USER_VINTAGE");
            if (debug) {
                long userVintage = DatabaseUtils.longForQuery(db, "SELECT count(*) FROM USER_VINTAGE", null);
            }
        } catch (Exception e) {
        }
        // Restore label scans
        try {
            // Offline label scans go back into the recreated LABEL_SCAN by their shared column
            // names.
            copyBack(db, "LABEL_SCAN");
            if (debug) {
                long labelScans = DatabaseUtils.longForQuery(db, "SELECT count(*) FROM LABEL_SCAN", null);
            }
        } catch (Exception e) {
        }
        // Restore reviews
        try {
            // Reviews saved because their ID was NULL are copied back the same way.
            copyBack(db, "REVIEW");
            if (debug) {
                long reviews = DatabaseUtils.longForQuery(db, "SELECT count(*) FROM REVIEW", null);
            }
        } catch (Exception e) {
        }
        // Restore prices
        try {
            // Prices saved for offline-scanned user vintages are copied back into PRICE.
            copyBack(db, "PRICE");
            if (debug) {
                long prices = DatabaseUtils.longForQuery(db, "SELECT count(*) FROM PRICE", null);
            }
        } catch (Exception e) {
        }
        // Restore places
        try {
            // Follows the same pattern for PLACE. Any failure, including a missing copy table, is
            // swallowed like the others.
            copyBack(db, "PLACE");
            if (debug) {
                long places = DatabaseUtils.longForQuery(db, "SELECT count(*) FROM PLACE", null);
            }
        } catch (Exception e) {
        }
        // Drop temp tables
        db.execSQL("DROP TABLE IF EXISTS USER_VINTAGE_TMP");
        db.execSQL("DROP TABLE IF EXISTS LABEL_SCAN_TMP");
        db.execSQL("DROP TABLE IF EXISTS REVIEW_TMP");
        db.execSQL("DROP TABLE IF EXISTS PRICE_TMP");
    }

    /**
     * Builds one FTS index per listed content table, using only the named columns. CORRECTIONS is
     * indexed on four columns and every other table on one. Because createFtsIndex catches its own
     * errors, a failure on one table is logged and the following tables are still processed.
     */
    public final void createFullTextIndexes(Database db, boolean ifNotExists) {
        createFtsIndex(db, "CORRECTIONS", ifNotExists, CorrectionsDao.Properties.Vintage_year, CorrectionsDao.Properties.Wine_name, CorrectionsDao.Properties.Winery_name, CorrectionsDao.Properties.Region_name);

        // For example, this makes virt_VINTAGE plus the triggers VINTAGE_bu, VINTAGE_bd,
        // VINTAGE_au and VINTAGE_ai.
        createFtsIndex(db, "VINTAGE", ifNotExists, VintageDao.Properties.Name);

        createFtsIndex(db, "WINE", ifNotExists, WineDao.Properties.Name);

        createFtsIndex(db, "WINERY", ifNotExists, WineryDao.Properties.Name);

        createFtsIndex(db, "REGION", ifNotExists, RegionDao.Properties.Name);

        createFtsIndex(db, "USER_VINTAGE", ifNotExists, UserVintageDao.Properties.Personal_note);

        createFtsIndex(db, "FOOD", ifNotExists, FoodDao.Properties.Name);

        createFtsIndex(db, "PLACE", ifNotExists, PlaceDao.Properties.Name);

        createFtsIndex(db, "COUNTRY", ifNotExists, CountryDao.Properties.Name);

        createFtsIndex(db, "LIGHT_WINERY", ifNotExists, LightWineryDao.Properties.Name);

        createFtsIndex(db, "REVIEW", ifNotExists, ReviewDao.Properties.Note);

        createFtsIndex(db, "WINE_STYLE", ifNotExists, WineStyleDao.Properties.Name);

        createFtsIndex(db, "GRAPE", ifNotExists, GrapeDao.Properties.Name);
    }

    /**
     * Reads the static database, so it throws NullPointerException when database has not been set.
     */
    public static boolean isInTransaction() {
        return database.inTransaction();
    }

    // Creates an FTS4 table over the given columns and triggers that keep it in sync with the content table
    public final void createFtsIndex(Database db, String table_name, boolean ifNotExists, Property... properties) {
        // With ifNotExists false this is empty, so any object that already exists makes its CREATE
        // throw. That is then caught and logged below.
        String ifExists = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder columnNames = new StringBuilder(properties.length * 15);
        StringBuilder columnNamesKWperiod = new StringBuilder(properties.length * 15);
        // With two properties named A and B, the loop builds "A,B," and "new.A,new.B,". The
        // trailing comma is removed next.
        for (Property property : properties) {
            columnNames.append(property.columnName).append(",");
            columnNamesKWperiod.append("new.").append(property.columnName).append(",");
        }
        // With zero properties the length becomes -1, and setLength throws before the try is
        // reached, so that error is not caught here.
        columnNames.setLength(columnNames.length() - 1);
        columnNamesKWperiod.setLength(columnNamesKWperiod.length() - 1);
        String content_table_name = ("virt_" + table_name);
        try {
            // content= makes an external-content FTS4 table. It stores only the index and reads
            // the text from table_name by rowid, so each docid has to equal the source row's
            // rowid. The unicode61 tokenizer folds case for Unicode text.
            db.execSQL("CREATE VIRTUAL TABLE " + ifExists + " " + content_table_name + " USING fts4" + "(tokenize=unicode61, content=" + table_name + ", " + columnNames + ")");
            // The BEFORE triggers remove the old index entry while the source row still holds the
            // old values, which the external-content table needs in order to find the terms to
            // delete.
            db.execSQL("CREATE TRIGGER " + ifExists + " " + table_name + "_bu BEFORE UPDATE ON " + table_name + " BEGIN DELETE FROM " + content_table_name + " WHERE docid=old.rowid; END;");
            db.execSQL("CREATE TRIGGER " + ifExists + " " + table_name + "_bd BEFORE DELETE ON " + table_name + " BEGIN DELETE FROM " + content_table_name + " WHERE docid=old.rowid; END;");
            // The AFTER triggers index the new values under docid = new.rowid. Together with the
            // BEFORE update trigger, an update becomes a delete of the old terms followed by an
            // insert of the new ones. Only rows written after these triggers exist reach the index
            // this way.
            db.execSQL("CREATE TRIGGER " + ifExists + " " + table_name + "_au AFTER UPDATE ON " + table_name + " BEGIN INSERT INTO " + content_table_name + "(docid, " + columnNames + ") VALUES(new.rowid, " + columnNamesKWperiod + "); END;");
            db.execSQL("CREATE TRIGGER " + ifExists + " " + table_name + "_ai AFTER INSERT ON " + table_name + " BEGIN INSERT INTO " + content_table_name + "(docid, " + columnNames + ") VALUES(new.rowid, " + columnNamesKWperiod + "); END;");
        } catch (Exception e) {
            // When one statement fails, the statements after it in this call are skipped, and the
            // objects created before it stay in place.
            Log.e(TAG, "", e);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Table creation for a new database is left entirely to the superclass.
        super.onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs: no table is changed, and the downgrade does not throw here.
        Log.w(TAG, "onDowngrade");
    }

    public static Cursor rawQuery(String query) {
        // Passes no selection arguments. As with the two-argument form, the caller owns the
        // returned cursor and has to close it.
        return rawQuery(query, null);
    }

    public static Cursor rawQuery(String query, String[] args) {
        // Runs directly on the static database, outside daoSession, so greenDAO's caches do not
        // see the results.
        return database.rawQuery(query, args);
    }

    // Copies the database file to the app's external "database" folder; a failure to copy is thrown
    public static File exportDatabase(Context context, String database_name, String file_name) throws IOException {
        // Stays null when the source file is missing, and that null is returned without creating
        // any output file.
        File exported_file = null;

        File from = context.getDatabasePath(database_name);
        FileInputStream is = null;
        FileOutputStream os = null;

        try {
            if (!from.exists()) {
                return null;
            }

            // FileOutputStream truncates an existing file of the same name in the app's external
            // "database" folder, so repeating an export with the same file_name replaces the
            // earlier one.
            File to = new File(CoreApplication.instance.getExternalFilesDir("database"), file_name);
            // Assigned before the copy starts, but returned only if the copy loop finishes. Any
            // failure is rethrown instead.
            exported_file = to;
            os = new FileOutputStream(to);

            is = new FileInputStream(from);

            // Copies in 8 KiB chunks until read returns -1 at the end of the file, writing only
            // the length bytes each read actually filled.
            byte[] buf = new byte[8192];
            int length;
            while ((length = is.read(buf)) != -1) {
                os.write(buf, 0, length);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: ", e);
            // The catch only adds a log entry. The same exception reaches the caller, and the
            // streams are still closed in finally.
            throw e;
        } finally {
            // The input stream is closed before the output stream. Either may be null if opening
            // it failed.
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
                os.close();
            }
        }

        return exported_file;
    }


    //<editor-fold desc="Dao Helper methods">
    public static MerchantDao getMerchantDao() {
        // Each getter below reads the static daoSession at call time, so a replaced session is
        // picked up by the next call, and an unset session throws NullPointerException.
        return daoSession.getMerchantDao();
    }

    public static GrapeDao getGrapeDao() {
        return daoSession.getGrapeDao();
    }

    public static CorrectionsDao getCorrectionsDao() {
        return daoSession.getCorrectionsDao();
    }

    public static VintageDao getVintageDao() {
        return daoSession.getVintageDao();
    }

    public static WineImageDao getLabelDao() {
        // Despite the getter's name, this returns the session's WineImageDao.
        return daoSession.getWineImageDao();
    }

    public static WineryDao getWineryDao() {
        return daoSession.getWineryDao();
    }

    public static WineDao getWineDao() {
        return daoSession.getWineDao();
    }

    public static GrapeToVintageDao getGrapeToVintageDao() {
        return daoSession.getGrapeToVintageDao();
    }

    public static GrapeToRegionDao getGrapeToRegionDao() {
        return daoSession.getGrapeToRegionDao();
    }

    public static GrapeToWineStyleDao getGrapeToWineStyleDao() {
        return daoSession.getGrapeToWineStyleDao();
    }

    public static WineTypeDao getWineTypeDao() {
        return daoSession.getWineTypeDao();
    }

    public static GrapeToCorrectionsDao getGrapeToCorrectionsDao() {
        return daoSession.getGrapeToCorrectionsDao();
    }

    public static UserWineStyleDao getUserWineStyleDao() {
        return daoSession.getUserWineStyleDao();
    }

    public static RankingDao getRankingDao() {
        return daoSession.getRankingDao();
    }

    public static VintageRankingDao getVintageRankingDao() {
        return daoSession.getVintageRankingDao();
    }

    public static ReviewDao getReviewDao() {
        return daoSession.getReviewDao();
    }

    public static UserDao getUserDao() {
        return daoSession.getUserDao();
    }

    public static UserStatisticsDao getUserStatisticsDao() {
        return daoSession.getUserStatisticsDao();
    }

    public static ActivityDao getActivityDao() {
        return daoSession.getActivityDao();
    }

    public static LabelScanDao getLabelScanDao() {
        return daoSession.getLabelScanDao();
    }

    public static TopListDao getTopListDao() {
        return daoSession.getTopListDao();
    }

    public static VintageTopListRankingDao getVintageTopListRankingDao() {
        return daoSession.getVintageTopListRankingDao();
    }

    public static ActivityStatisticsDao getActivityStatisticsDao() {
        return daoSession.getActivityStatisticsDao();
    }

    public static WineryReviewDao getWineryReviewDao() {
        return daoSession.getWineryReviewDao();
    }

    public static CommunityReviewDao getCommunityReviewDao() {
        return daoSession.getCommunityReviewDao();
    }

    public static UserContextDao getUserContextDao() {
        return daoSession.getUserContextDao();
    }

    public static UserRelationshipDao getUserRelationshipDao() {
        return daoSession.getUserRelationshipDao();
    }

    public static QuickCompareDao getQuickCompareDao() {
        return daoSession.getQuickCompareDao();
    }

    public static PriceDao getPriceDao() {
        return daoSession.getPriceDao();
    }

    public static DrinkingWindowDao getDrinkingWindowDao() {
        return daoSession.getDrinkingWindowDao();
    }

    public static UserCellarDao getUserCellarDao() {
        return daoSession.getUserCellarDao();
    }

    public static CellarHistoryDao getCellarHistoryDao() {
        return daoSession.getCellarHistoryDao();
    }

    public static ExpertReviewDao getExpertReviewDao() {
        return daoSession.getExpertReviewDao();
    }

    public static CountryDao getCountryDao() {
        return daoSession.getCountryDao();
    }

    public static DbCurrencyDao getDbCurrencyDao() {
        return daoSession.getDbCurrencyDao();
    }

    public static PlaceDao getPlaceDao() {
        return daoSession.getPlaceDao();
    }

    public static NotificationDao getNotificationDao() {
        return daoSession.getNotificationDao();
    }

    public static WineExplorerSearchDao getWineExplorerSearchDao() {
        return daoSession.getWineExplorerSearchDao();
    }

    public static UsersFbFriendsDao getUsersFbFriendsDao() {
        return daoSession.getUsersFbFriendsDao();
    }

    public static WineSearchHistoryDao getWineSearchHistoryDao() {
        return daoSession.getWineSearchHistoryDao();
    }

    public static PriceAvailabilityDao getPriceAvailabilityDao() {
        return daoSession.getPriceAvailabilityDao();
    }

    public static MarketPriceDao getMarketPriceDao() {
        return daoSession.getMarketPriceDao();
    }

    public static MedianDao getMedianDao() {
        return daoSession.getMedianDao();
    }

    public static UserNotificationDao getUserNotificationDao() {
        return daoSession.getUserNotificationDao();
    }

    public static NotificationParametersDao getNotificationParametersDao() {
        return daoSession.getNotificationParametersDao();
    }

    public static NotificationStatusDao getNotificationStatusDao() {
        return daoSession.getNotificationStatusDao();
    }

    public static DetectionRuleDao getDetectionRuleDao() {
        return daoSession.getDetectionRuleDao();
    }

    public static UserWinePreferenceDao getUserWinePreferenceDao() {
        return daoSession.getUserWinePreferenceDao();
    }

    public static UserRatedGrapeDao getUserRatedGrapeDao() {
        return daoSession.getUserRatedGrapeDao();
    }

    public static UserRatedRegionDao getUserRatedRegionDao() {
        return daoSession.getUserRatedRegionDao();
    }

    public static CartDao getCartDao() {
        return daoSession.getCartDao();
    }

    public static CartItemDao getCartItemDao() {
        return daoSession.getCartItemDao();
    }

    public static UserAdventureDao getUserAdventureDao() {
        return daoSession.getUserAdventureDao();
    }

    public static RegionDao getRegionDao() {
        return daoSession.getRegionDao();
    }

    public static FoodDao getFoodDao() {
        return daoSession.getFoodDao();
    }

    public static FoodDao getFoodDaoAlias() {
        // Returns the same FoodDao as getFoodDao.
        return daoSession.getFoodDao();
    }

    public static FoodToWineStyleDao getFoodToWineStyleDao() {
        return daoSession.getFoodToWineStyleDao();
    }

    public static ViewToActivityDao getViewToActivityDao() {
        return daoSession.getViewToActivityDao();
    }

    public static HelpfulReviewDao getHelpfulReviewDao() {
        return daoSession.getHelpfulReviewDao();
    }

    public static LatestReviewDao getLatestReviewDao() {
        return daoSession.getLatestReviewDao();
    }

    public static OtherFollowersDao getOtherFollowersDao() {
        return daoSession.getOtherFollowersDao();
    }

    public static WineStyleDao getWineStyleDao() {
        return daoSession.getWineStyleDao();
    }

    public static WineStyleLevelDao getWineStyleLevelDao() {
        return daoSession.getWineStyleLevelDao();
    }

    public static WineStyleLevelUpDao getWineStyleLevelUpDao() {
        return daoSession.getWineStyleLevelUpDao();
    }

    public static StoryDao getStoryDao() {
        return daoSession.getStoryDao();
    }

    public static WineStyleRelatedDao getWineStyleRelatedDao() {
        return daoSession.getWineStyleRelatedDao();
    }

    public static WineStyleFactsDao getWineStyleFactsDao() {
        return daoSession.getWineStyleFactsDao();
    }

    public static WineCriticDao getWineCriticDao() {
        return daoSession.getWineCriticDao();
    }

    public static WineBandInteractionDao getWineBandInteractionDao() {
        return daoSession.getWineBandInteractionDao();
    }

    public static UserVintageDao getUserVintageDao() {
        return daoSession.getUserVintageDao();
    }

    public static VolumeDao getVolumeDao() {
        return daoSession.getVolumeDao();
    }

    //</editor-fold>

    public static void deleteAllData() {
        // Empties one table per call, in this order, without opening a transaction of its own. If
        // one call throws, the tables after it keep their rows, so a caller that needs
        // all-or-nothing behaviour wraps this in beginTransaction.
        daoSession.getCorrectionsDao().deleteAll();
        daoSession.getUserVintageDao().deleteAll();
        daoSession.getVintageDao().deleteAll();
        daoSession.getWineImageDao().deleteAll();
        daoSession.getWineryDao().deleteAll();
        daoSession.getWineDao().deleteAll();
        daoSession.getGrapeToWineDao().deleteAll();
        daoSession.getGrapeToVintageDao().deleteAll();
        daoSession.getGrapeToCorrectionsDao().deleteAll();
        daoSession.getFoodToWineDao().deleteAll();
        daoSession.getExpertReviewerDao().deleteAll();
        daoSession.getUserWineStyleDao().deleteAll();
        daoSession.getRankingDao().deleteAll();
        daoSession.getWineryStatisticsDao().deleteAll();
        daoSession.getVintageRankingDao().deleteAll();
        daoSession.getWineRankingDao().deleteAll();
        daoSession.getReviewDao().deleteAll();
        daoSession.getUserDao().deleteAll();
        daoSession.getUserStatisticsDao().deleteAll();
        daoSession.getUserPriceRangeDao().deleteAll();
        daoSession.getActivityDao().deleteAll();
        daoSession.getWineStatisticsDao().deleteAll();
        daoSession.getLabelScanDao().deleteAll();
        daoSession.getTopListDao().deleteAll();
        daoSession.getVintageTopListRankingDao().deleteAll();
        daoSession.getActivityStatisticsDao().deleteAll();
        daoSession.getWineryReviewDao().deleteAll();
        daoSession.getFollowingReviewDao().deleteAll();
        daoSession.getCommunityReviewDao().deleteAll();
        daoSession.getUserContextDao().deleteAll();
        daoSession.getVintageStatisticsDao().deleteAll();
        daoSession.getUserRelationshipDao().deleteAll();
        daoSession.getQuickCompareDao().deleteAll();
        daoSession.getPriceDao().deleteAll();
        daoSession.getDrinkingWindowDao().deleteAll();
        daoSession.getLightWineryDao().deleteAll();
        daoSession.getCorrectionCommentDao().deleteAll();
        daoSession.getCellarHistoryDao().deleteAll();
        daoSession.getUserCellarDao().deleteAll();
        daoSession.getExpertReviewDao().deleteAll();
        daoSession.getCountryDao().deleteAll();
        daoSession.getDbCurrencyDao().deleteAll();
        daoSession.getWineStyleLevelUpDao().deleteAll();
        daoSession.getPlaceDao().deleteAll();
        daoSession.getNotificationDao().deleteAll();
        daoSession.getLastActivityDao().deleteAll();
        daoSession.getWineExplorerSearchDao().deleteAll();
        daoSession.getBadgesDao().deleteAll();
        daoSession.getOtherFollowersDao().deleteAll();
        daoSession.getUsersFbFriendsDao().deleteAll();
        daoSession.getWineSearchHistoryDao().deleteAll();
        daoSession.getLatestReviewDao().deleteAll();
        daoSession.getHelpfulReviewDao().deleteAll();
        daoSession.getItemCountDao().deleteAll();
        daoSession.getPriceAvailabilityDao().deleteAll();
        daoSession.getMarketPriceDao().deleteAll();
        daoSession.getMedianDao().deleteAll();
        daoSession.getMerchantDao().deleteAll();
        daoSession.getPlanDao().deleteAll();
        daoSession.getUserNotificationDao().deleteAll();
        daoSession.getNotificationParametersDao().deleteAll();
        daoSession.getNotificationStatusDao().deleteAll();
        daoSession.getDetectionRuleDao().deleteAll();
        daoSession.getUserWinePreferenceDao().deleteAll();
        daoSession.getUserRatedRegionDao().deleteAll();
        daoSession.getUserRatedGrapeDao().deleteAll();
        daoSession.getCartDao().deleteAll();
        daoSession.getCartItemDao().deleteAll();
        daoSession.getUserAdventureDao().deleteAll();
        daoSession.getAdventureDao().deleteAll();
        daoSession.getWineBandInteractionDao().deleteAll();

    }

    public static void beginTransaction() {
        // Only with debug set does an already-open transaction throw here. Without debug, Android
        // lets the new transaction nest inside the open one.
        if (debug && isInTransaction()) {
            throw new RuntimeException("************************ Check code and make sure there are no inline transactions ************************");
        }

        // Android starts beginTransactionNonExclusive in IMMEDIATE mode and beginTransaction in
        // EXCLUSIVE mode. The caller ends the transaction through the static database.
        if (nonExclusiveTransactions) {
            database.beginTransactionNonExclusive();
        } else {
            database.beginTransaction();
        }
    }
}
