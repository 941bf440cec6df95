/*
 * Builds and runs SQLite queries over the USER_VINTAGE table, mostly as raw SQL text with the user
 * id written in. The counting helpers run their SQL at once and return plain numbers.
 * buildUserVintageQuery only builds one large SELECT, with a section column chosen by sort order,
 * and returns the text for the caller to run. Every column of that SELECT goes through
 * selectColumn, which in debug builds records its alias in the shared selectedCustomColumns set so
 * the builder can check that no alias was left out. getEscapedString turns string resources into
 * quoted SQL literals for CASE labels, and two greenDAO queries return entity lists.
 */
package app.quadalio;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import app.database.DatabaseHelper;
import app.quadalio.helpers.FilterManager;
import app.quadalio.logging.LLog;
import app.account.auth.SortOrder;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.ActivityDao;
import com.soltator.databasemanager.vivinomodels.ActivityStatisticsDao;
import com.soltator.databasemanager.vivinomodels.CorrectionsDao;
import com.soltator.databasemanager.vivinomodels.DrinkingWindowDao;
import com.soltator.databasemanager.vivinomodels.ExpertReviewDao;
import com.soltator.databasemanager.vivinomodels.ExpertReviewerDao;
import com.soltator.databasemanager.vivinomodels.FoodToWineDao;
import com.soltator.databasemanager.vivinomodels.GrapeToCorrectionsDao;
import com.soltator.databasemanager.vivinomodels.GrapeToWineDao;
import com.soltator.databasemanager.vivinomodels.LabelScanDao;
import com.soltator.databasemanager.vivinomodels.LightWineryDao;
import com.soltator.databasemanager.vivinomodels.MarketPriceDao;
import com.soltator.databasemanager.vivinomodels.MedianDao;
import com.soltator.databasemanager.vivinomodels.PlaceDao;
import com.soltator.databasemanager.vivinomodels.PriceAvailabilityDao;
import com.soltator.databasemanager.vivinomodels.PriceDao;
import com.soltator.databasemanager.vivinomodels.RegionDao;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.StatisticsStatus;
import com.soltator.databasemanager.vivinomodels.UserDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.UserVintageUnified;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.VintageStatisticsDao;
import com.soltator.databasemanager.vivinomodels.WineDao;
import com.soltator.databasemanager.vivinomodels.WineStatisticsDao;
import com.soltator.databasemanager.vivinomodels.WineryDao;
import com.soltator.restmanager.vivinomodels.PriceRange;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import soltator.web.app.R;

/**
 * Holds only static members, and its only state is selectedCustomColumns, so calls from anywhere
 * in the app share that set.
 */
public class UserVintageQueries {

    /**
     * Filled only in debug builds, by selectColumn. Nothing here clears it, so it keeps growing
     * across calls. Because it is a set, adding the same alias twice leaves its size unchanged, so
     * its size is the number of distinct aliases selected so far.
     */
    public static Set<UserVintageUnified.CustomColumns> selectedCustomColumns = new HashSet<UserVintageUnified.CustomColumns>();

    /**
     * Builds one entry of the select part as " attr AS attrType,".
     * In debug builds the column is also recorded in selectedCustomColumns, so that
     * a missed column can be detected.
     * @param attr column expression
     * @param attrType column alias
     * @return the select entry
     */
    public static String selectColumn(String attr, UserVintageUnified.CustomColumns attrType){
        // Recording happens before the string is built, so an alias counts as selected even if the
        // caller later drops the returned text.
        if (LLog.DEBUG){
            selectedCustomColumns.add(attrType);
        }
        // The alias is the text of attrType's toString(). The entry starts with a space and ends
        // with a comma, so a chain of these needs one last entry without a comma, which
        // buildUserVintageQuery supplies with " UV.*". Example: selectColumn("M.AMOUNT",
        // MEDIAN_AMOUNT) gives " M.AMOUNT AS MEDIAN_AMOUNT,".
        return " " + attr + " AS " + attrType + ",";
    }

    /**
     * Helper function that return an array with
     * in index 0, the number of unique cellared quadalio
     * in index 1, the total number of cellared wines
     *
     * @return array of {unique quadalio, total cellared}
     */
    public static int[] getCellarStats() {
        // The inner query keeps one row per vintage that has a positive cellar count. COUNT() then
        // counts quadalio, and SUM adds the count carried by each group. Example: rows (v1, 2) and
        // (v2, 3) give count 2 and cellar 5. With several rows for one vintage, SQLite takes the
        // count from one of them.
        StringBuilder builder = new StringBuilder("SELECT ")
                .append("SUM(")
                .append(UserVintageDao.Properties.Cellar_count.columnName)
                .append(") as cellar")
                .append(",COUNT() as count FROM (SELECT T.")
                .append(UserVintageDao.Properties.Cellar_count.columnName).append(" FROM ")
                .append("USER_VINTAGE").append(" T WHERE T.")
                .append(UserVintageDao.Properties.Cellar_count.columnName).append(" > 0 ")
                .append(" AND T.")
                .append(UserVintageDao.Properties.User_id.columnName).append(" = ")
                .append(CoreApplication.getUserId())
                .append(" GROUP BY ")
                .append(UserVintageDao.Properties.Vintage_id.columnName).append(")");

        // The user id is written straight into the SQL, so the query takes no selection arguments.
        String queryTotal = builder.toString();
        // Runs on the database behind the user vintage DAO and not on DatabaseHelper.database,
        // which the other counters use.
        Cursor cursor = DatabaseHelper.getUserVintageDao().getDatabase().rawQuery(queryTotal, null);

        // Both stay 0 when the cursor is null or has no first row. That is also the result
        // returned to the caller.
        int cellarCount = 0;
        int totalCellared = 0;
        // An aggregate without GROUP BY returns one row even when no vintage has a positive cellar
        // count. That row holds count 0 and a NULL sum.
        if (cursor != null && cursor.moveToFirst()) {
            // Both values are read by the aliases given in the SQL, "count" and "cellar". Renaming
            // an alias there means renaming it here as well.
            cellarCount = cursor.getInt(cursor.getColumnIndex("count"));
            totalCellared = cursor.getInt(cursor.getColumnIndexOrThrow("cellar"));
            cursor.close();
        }
        // Order is {unique quadalio, sum of cellar counts}.
        return new int[]{cellarCount, totalCellared};
    }

    /**
     * Count reviews linked to the current user's quadalio
     *
     * @return number of reviews
     */
    public static int countUserReviews() {
        // Counts joined rows. A user vintage is counted once for each REVIEW row whose local id
        // equals its review_id, and user vintages with a NULL review_id match nothing.
        StringBuilder builder = new StringBuilder("SELECT count(*) FROM REVIEW r JOIN USER_VINTAGE uv ON uv.review_id=r.local_id WHERE uv.user_id = ")
                .append(CoreApplication.getUserId());

        String queryTotal = builder.toString();
        // longForQuery returns the first column of the first row, which here is the single
        // count(*) value. It is narrowed to int for the caller.
        return (int) DatabaseUtils.longForQuery(DatabaseHelper.database, queryTotal, null);
    }

    /**
     * Counts distinct vintages that the current user has wishlisted, not wishlisted rows. Example:
     * two rows for vintage 7 and one for vintage 9, all with wishlisted_at set, give 2. Rows with
     * a NULL vintage id are not counted.
     */
    public static int countWishlisted() {
        StringBuilder builder = new StringBuilder("SELECT ")
                .append("COUNT(distinct ")
                .append(UserVintageDao.Properties.Vintage_id.columnName)
                .append(")")
                .append(" as count FROM ")
                .append("USER_VINTAGE")
                .append(" WHERE ")
                .append(UserVintageDao.Properties.Wishlisted_at.columnName)
                .append(" IS NOT NULL AND ")
                .append(UserVintageDao.Properties.User_id.columnName)
                .append(" = ")
                .append(CoreApplication.getUserId());

        // count unique
        String queryTotal = builder.toString();
        // The user id is written into the SQL text, so no arguments are passed and the single
        // count is read from the first column.
        return (int) DatabaseUtils.longForQuery(DatabaseHelper.database, queryTotal, null);
    }

    /**
     * Builds the user vintage query for the given sort order, search, filter and user.
     * The user vintage table is referenced as "UV".
     *
     * @param sort sort order that decides the section column
     */
    public static String buildUserVintageQuery(SortOrder sort, String search, String filter, long userId, boolean distinctGrape) {

        // filter is the start of the extra outer WHERE text and must not be null, because the
        // StringBuilder constructor reads its length. An empty filter is fine.
        StringBuilder builder = new StringBuilder(filter);

        // Include search with filter
        if (!TextUtils.isEmpty(filter) && !TextUtils.isEmpty(search)) {
            // AND goes in only when both parts are non-empty. Example: filter "F" and search "S"
            // give "F AND S", while filter "" and search "S" give just "S".
            builder.append(" AND ");
        }

        // The search text is also added on its own to the LATEST subquery below. The filter text
        // is not.
        builder.append(search);

        // Unless distinctGrape is set, only keep the wines that have
        // exactly one instance in GRAPE_TO_WINE
        String _innerGrapeJoin;
        // With distinctGrape set, no grape restriction is added and the GTW join can repeat a row
        // once per grape. The final GROUP BY collapses those repeats.
        if (distinctGrape) {
            _innerGrapeJoin = "";
        } else {
            // This INNER JOIN comes after the LEFT JOIN to GRAPE_TO_WINE, so rows whose GTW wine
            // id is not in the single-grape list are dropped. That also drops rows where GTW found
            // nothing and is NULL. Example: a wine with two GRAPE_TO_WINE rows has a count of 2
            // and fails HAVING, so its user quadalio disappear from the result.
            _innerGrapeJoin = " INNER JOIN " +
                    "(SELECT " + GrapeToWineDao.Properties.WineId.columnName + " FROM " + "GRAPE_TO_WINE" + " as GTWINNERJOINPARENTHESIS" +
                    " GROUP BY " + GrapeToWineDao.Properties.WineId.columnName +
                    " HAVING COUNT(" + GrapeToWineDao.Properties.WineId.columnName + ") = 1)" +
                    " as GTWINNERJOIN on GTW." + GrapeToWineDao.Properties.WineId.columnName + " = " + "GTWINNERJOIN." + GrapeToWineDao.Properties.WineId.columnName;
        }

        // This text is used twice: in the outer query and in the LATEST subquery. Every alias
        // therefore has to be unique, and every column expression below depends on these aliases.
        // LEFT JOINs keep user quadalio that have no matching rows. The joins to food, grapes,
        // expert reviews, activities and grape corrections can multiply rows. The final GROUP BY
        // on the local id collapses them again.
        String leftRestOfTables =
                " LEFT JOIN VINTAGE V ON V." + VintageDao.Properties.Id.columnName + " = UV." + UserVintageDao.Properties.Vintage_id.columnName +
                        " LEFT JOIN " + "WINE" + " W ON W." + WineDao.Properties.Id.columnName + " = V." + VintageDao.Properties.Wine_id.columnName +
                        " LEFT JOIN " + "WINERY" + " W2 ON W2." + WineryDao.Properties.Id.columnName + " = W." + WineDao.Properties.Winery_id.columnName +
                        " LEFT JOIN " + "REGION" + " R ON R." + RegionDao.Properties.Id.columnName + " = W." + WineDao.Properties.Region_id.columnName +
                        " LEFT JOIN CORRECTIONS C ON C." + CorrectionsDao.Properties.UserVintageId.columnName + " = UV." + UserVintageDao.Properties.Local_id.columnName +
                        " LEFT JOIN GRAPE_TO_CORRECTIONS GTC ON GTC." + GrapeToCorrectionsDao.Properties.CorrectionsId.columnName + " = C." + CorrectionsDao.Properties.UserVintageId.columnName +
                        " LEFT JOIN " + "VINTAGE_STATISTICS" + " VS ON VS." + VintageStatisticsDao.Properties.Id.columnName + " = V." + VintageDao.Properties.Id.columnName +
                        " LEFT JOIN " + "WINE_STATISTICS" + " WS ON WS." + WineStatisticsDao.Properties.Id.columnName + " = W." + WineDao.Properties.Id.columnName +
                        " LEFT JOIN " + "PRICE_AVAILABILITY" + " PA ON PA." + PriceAvailabilityDao.Properties.VintageId.columnName + " = V." + VintageDao.Properties.Id.columnName +
                        " LEFT JOIN MARKET_PRICE MP ON MP." + MarketPriceDao.Properties.Id.columnName + " = PA." + PriceAvailabilityDao.Properties.Market_price_id.columnName +
                        " LEFT JOIN " + "MEDIAN" + " M ON M." + MedianDao.Properties.Id.columnName + " = PA." + PriceAvailabilityDao.Properties.Median_id.columnName +
                        " LEFT JOIN " + "REVIEW" + " R2 ON R2." + ReviewDao.Properties.Local_id.columnName + " = UV." + UserVintageDao.Properties.Review_id.columnName +
                        " LEFT JOIN " + "USER" + " U ON U." + UserDao.Properties.Id.columnName + " = R2." + ReviewDao.Properties.UserId.columnName +
                        " LEFT JOIN " + "FOOD_TO_WINE" + " FTW ON W." + WineDao.Properties.Id.columnName + " = FTW." + FoodToWineDao.Properties.WineId.columnName +
                        " LEFT JOIN " + "GRAPE_TO_WINE" + " GTW ON W." + WineDao.Properties.Id.columnName + " = GTW." + GrapeToWineDao.Properties.WineId.columnName +
                        _innerGrapeJoin +
                        " LEFT JOIN PRICE P ON UV." + UserVintageDao.Properties.Price_id.columnName + " = P." + PriceDao.Properties.Id.columnName +
                        " LEFT JOIN " + "PLACE" + " P2 ON P2." + PlaceDao.Properties.Local_id.columnName + " = P." + PriceDao.Properties.LocationId.columnName +
                        " LEFT JOIN " + "EXPERT_REVIEW" + " E ON E." + ExpertReviewDao.Properties.VintageId.columnName + " = UV." + UserVintageDao.Properties.Vintage_id.columnName +
                        " LEFT JOIN " + "EXPERT_REVIEWER" + " ER ON ER." + ExpertReviewerDao.Properties.Id.columnName + " = E." + ExpertReviewDao.Properties.ExpertId.columnName +
                        " LEFT JOIN " + "LABEL_SCAN" + " LS ON LS." + LabelScanDao.Properties.Local_id.columnName + " = UV." + UserVintageDao.Properties.Local_label_id.columnName +
                        " LEFT JOIN " + "PLACE" + " PL ON PL." + PlaceDao.Properties.Local_id.columnName + " = UV." + UserVintageDao.Properties.Scan_location_id.columnName +
                        " LEFT JOIN " + "DRINKING_WINDOW" + " D ON D." + DrinkingWindowDao.Properties.Id.columnName + " = UV." + UserVintageDao.Properties.Drinking_window_id.columnName +
                        " LEFT JOIN " + "LIGHT_WINERY" + " LW ON LW." + LightWineryDao.Properties.Id.columnName + " = W." + WineDao.Properties.Id.columnName +
                        " LEFT JOIN " + "ACTIVITY" + " A ON A." + ActivityDao.Properties.Object_id.columnName + " = UV." + UserVintageDao.Properties.Id.columnName +
                        " LEFT JOIN " + "ACTIVITY_STATISTICS" + " ACS ON ACS." + ActivityStatisticsDao.Properties.Id.columnName + " = A." + ActivityDao.Properties.Id.columnName;

        // The first select entry is the user vintage local id under the _id alias. The final GROUP
        // BY uses the same expression.
        StringBuilder builderColumns = new StringBuilder();
        String applyOrdering = "UV." + UserVintageDao.Properties.Local_id.columnName;
        builderColumns.append(selectColumn(applyOrdering, UserVintageUnified.CustomColumns._id));
        String attr;
        // the section column depends on the position of the sort order
        switch (sort.ordinal()) {
            // The section is picked by the position of the sort order in its enum, so reordering
            // SortOrder changes which section a sort gets. Ordinal 0 has no section, so NULL is
            // used. Ordinal 6, and any ordinal above 7, falls to the drinking-window default.
            case 0:
                attr = "NULL";
                break;
            case 1:
            case 2:
                // The price bounds come from the filter's price range when there is one. Otherwise
                // the fixed fallbacks below are used.
                PriceRange fixedRanges = FilterManager.getPriceRange();
                int lowPrice = 100;
                int midPrice = 500;
                int highPrice = 1000;
                // If reading the nested range fields throws, the bounds already assigned keep
                // their new values and the rest keep their fallbacks. Example: if defaults is
                // readable but price_range is null, lowPrice and midPrice come from the range and
                // highPrice stays at its fallback.
                try {
                    if (fixedRanges != null) {
                        lowPrice = fixedRanges.defaults.minimum;
                        midPrice = fixedRanges.defaults.maximum;
                        highPrice = fixedRanges.price_range.maximum;
                    }
                } catch (Exception ignored) {
                }
                // The paid price per bottle is checked first, then the median price. If there is
                // no PRICE row, or the bottle quantity is 0, the division gives NULL in SQLite. No
                // price comparison then holds, so the median branches decide. Example with bounds
                // 100, 500 and 1000: amount 600 for 2 bottles gives 300, which falls in '< 500'.
                // If both prices are missing, the escaped "without verified price" label is used.
                attr = "CASE WHEN P.AMOUNT / P.BOTTLE_QUANTITY < " + lowPrice +
                        " THEN '< " + lowPrice + "'" +
                        " WHEN P.AMOUNT / P.BOTTLE_QUANTITY < " + midPrice +
                        " THEN '< " + midPrice + "'" +
                        " WHEN P.AMOUNT / P.BOTTLE_QUANTITY < " + highPrice +
                        " THEN '< " + highPrice + "'" +
                        " WHEN P.AMOUNT / P.BOTTLE_QUANTITY >= " + highPrice +
                        " THEN '>= " + highPrice + "'" +
                        " WHEN M.AMOUNT < " + lowPrice +
                        " THEN '< " + lowPrice + "'" +
                        "  WHEN M.AMOUNT < " + midPrice +
                        " THEN '< " + midPrice + "'" +
                        "  WHEN M.AMOUNT < " + highPrice +
                        " THEN '< " + highPrice + "'" +
                        "  WHEN M.AMOUNT >= " + highPrice +
                        " THEN '>= " + highPrice + "'" +
                        "  ELSE " + getEscapedString(R.string.without_verified_price_section) + " END";
                break;
            case 3:
                // The vintage average rating is cut to an integer, so 3.8 lands in section 3. A
                // missing average or 0 goes to the localized "without average rating" label.
                attr = "CASE WHEN VS." + VintageStatisticsDao.Properties.Ratings_average.columnName + " IS NULL OR VS." + VintageStatisticsDao.Properties.Ratings_average.columnName +
                        " IS 0 THEN " + getEscapedString(R.string.without_average_rating)
                        + " ELSE cast(VS." + VintageStatisticsDao.Properties.Ratings_average.columnName + " AS int) END";
                break;
            case 4:
                // Same scheme as the average rating, but uses the current row's own review rating
                // from R2. A row with no review gets the "without rating" label.
                attr = "CASE WHEN R2." + ReviewDao.Properties.Rating.columnName + " IS NULL OR R2." + ReviewDao.Properties.Rating.columnName + " IS 0 THEN " + getEscapedString(R.string.without_rating) + " ELSE cast(R2." + ReviewDao.Properties.Rating.columnName + " AS int) END";
                break;
            case 5:
                // Sections by the first character of the first non-NULL, non-empty name. The order
                // is the corrected winery name, then the light winery name, then the winery name,
                // then the wine name. Example: corrected name '' and light winery 'Abc' give 'A'.
                attr = "SUBSTR( CASE WHEN C.WINERY_NAME IS NOT NULL AND C.WINERY_NAME IS NOT '' THEN C.WINERY_NAME" +
                        " WHEN LW.NAME IS NOT NULL AND LW.NAME IS NOT '' THEN LW.NAME" +
                        " WHEN W2.NAME IS NOT NULL AND W2.NAME IS NOT '' THEN W2.NAME" +
                        " ELSE W." + WineDao.Properties.Name.columnName + " END, 1, 1)";
                break;
            // Branches are tried in order. A non-empty corrected year wins. A corrected year of ''
            // gives '' when vintage_type is NULL and the unspecified label when it is 0. Otherwise
            // a non-empty vintage year wins, and an empty or missing year gets the same
            // vintage_type test. Example: corrected year NULL and vintage year '2015' give '2015'.
            // If the corrected year is '' and vintage_type is any other value, the vintage year
            // branches decide.
            case 7:
                // the vintage_type is more important for sectioning than the empty string
                attr = "CASE  WHEN (C." + CorrectionsDao.Properties.Vintage_year.columnName + " IS NOT NULL AND C." + CorrectionsDao.Properties.Vintage_year.columnName + " IS NOT '') THEN C." + CorrectionsDao.Properties.Vintage_year.columnName +
                        " WHEN ((C." + CorrectionsDao.Properties.Vintage_year.columnName + " IS NOT NULL AND C." + CorrectionsDao.Properties.Vintage_year.columnName + " IS '') AND (W." + WineDao.Properties.Vintage_type.columnName + " IS NULL)) THEN ''" +
                        " WHEN ((C." + CorrectionsDao.Properties.Vintage_year.columnName + " IS NOT NULL AND C." + CorrectionsDao.Properties.Vintage_year.columnName + " IS '') AND (W." + WineDao.Properties.Vintage_type.columnName + " = 0)) THEN " + getEscapedString(R.string.unspecified) +
                        " WHEN (V." + VintageDao.Properties.Year.columnName + " IS NOT NULL AND V." + VintageDao.Properties.Year.columnName + " IS NOT '') THEN V." + VintageDao.Properties.Year.columnName +
                        " WHEN ((V." + VintageDao.Properties.Year.columnName + " IS NULL OR V." + VintageDao.Properties.Year.columnName + " IS '') AND (W." + WineDao.Properties.Vintage_type.columnName + " IS NULL)) THEN ''" +
                        " WHEN ((V." + VintageDao.Properties.Year.columnName + " IS NULL OR V." + VintageDao.Properties.Year.columnName + " IS '') AND (W." + WineDao.Properties.Vintage_type.columnName + " = 0)) THEN " + getEscapedString(R.string.unspecified)
                        + " ELSE V." + VintageDao.Properties.Year.columnName + " END";
                break;
            default: {
                // section by drinking window relative to the current year
                int year = Calendar.getInstance().get(Calendar.YEAR);
                // Year is the device's current calendar year, Y, read each time the query is
                // built. Branches are tried in order. Example: a window from Y-3 to Y+1 matches
                // the first branch (drink now). A window from Y-1 to Y+5 fails the end test and
                // becomes "within window". A start of Y+2 is "too early". A row with no
                // DRINKING_WINDOW row matches none and gets "unknown".
                attr = "CASE WHEN D." + DrinkingWindowDao.Properties.Start_year.columnName + " < " + year +
                        " AND D." + DrinkingWindowDao.Properties.End_year.columnName + " <= " + (year + 1) +
                        " THEN " + getEscapedString(R.string.drink_now_section) +
                        " WHEN D." + DrinkingWindowDao.Properties.Start_year.columnName + " <= " + year +
                        " AND D." + DrinkingWindowDao.Properties.End_year.columnName + " >= " + year +
                        " THEN " + getEscapedString(R.string.within_drinking_window_section) +
                        " WHEN D." + DrinkingWindowDao.Properties.Start_year.columnName + " > " + year +
                        " THEN " + getEscapedString(R.string.too_early_section) +
                        " WHEN D." + DrinkingWindowDao.Properties.End_year.columnName + " < " + year +
                        " THEN " + getEscapedString(R.string.too_late_section) +
                        " ELSE " + getEscapedString(R.string.unknown_section) + " END";
                break;
            }
        }
        // The chosen expression becomes the SECTION column, which is the second entry after _id.
        String attrValue = attr;
        // The unified name, region and country columns prefer corrections, then light winery data,
        // then the linked rows. Here a corrected value wins whenever it is not NULL, even when it
        // is '', unlike the section expressions. The unified rating uses wine statistics when the
        // vintage statistics status equals BELOW_THRESHOLD, and the vintage average otherwise.
        // PRICE_AMOUNT_UNI is the paid amount per bottle, or the median when there is no paid
        // amount.
        builderColumns
                .append(selectColumn(attrValue, UserVintageUnified.CustomColumns.SECTION))
                // support Vintage corrections
                .append(selectColumn(
                        "CASE  WHEN C." + CorrectionsDao.Properties.Vintage_year.columnName + " IS NOT NULL THEN C." + CorrectionsDao.Properties.Vintage_year.columnName +
                                " ELSE V." + VintageDao.Properties.Year.columnName + " END",
                        UserVintageUnified.CustomColumns.VINTAGE_YEAR_UNI))
                .append(selectColumn(
                        "CASE  WHEN C." + CorrectionsDao.Properties.Wine_name.columnName + " IS NOT NULL THEN C." + CorrectionsDao.Properties.Wine_name.columnName +
                                " ELSE W." + WineDao.Properties.Name.columnName + " END",
                        UserVintageUnified.CustomColumns.WINE_NAME_UNI))
                .append(selectColumn(
                        "CASE  WHEN C." + CorrectionsDao.Properties.Winery_name.columnName + " IS NOT NULL THEN C." + CorrectionsDao.Properties.Winery_name.columnName +
                                " WHEN LW." + LightWineryDao.Properties.Name.columnName + " IS NOT NULL THEN LW." + LightWineryDao.Properties.Name.columnName +
                                " ELSE W2." + WineryDao.Properties.Name.columnName + " END",
                        UserVintageUnified.CustomColumns.WINERY_NAME_UNI))
                .append(selectColumn(
                        "CASE  WHEN C." + CorrectionsDao.Properties.Region_name.columnName + " IS NOT NULL THEN C." + CorrectionsDao.Properties.Region_name.columnName +
                                " WHEN LW." + LightWineryDao.Properties.Region.columnName + " IS NOT NULL THEN LW." + LightWineryDao.Properties.Region.columnName +
                                " ELSE R." + RegionDao.Properties.Name.columnName + " END",
                        UserVintageUnified.CustomColumns.REGION_NAME_UNI))
                .append(selectColumn(
                        "CASE  WHEN C." + CorrectionsDao.Properties.Country.columnName + " IS NOT NULL THEN C." + CorrectionsDao.Properties.Country.columnName +
                                " WHEN LW." + LightWineryDao.Properties.Country.columnName + " IS NOT NULL THEN LW." + LightWineryDao.Properties.Country.columnName +
                                " ELSE R." + RegionDao.Properties.Country.columnName + " END",
                        UserVintageUnified.CustomColumns.COUNTRY_CODE))
                .append(selectColumn(
                        "VS." + VintageStatisticsDao.Properties.Ratings_average.columnName,
                        UserVintageUnified.CustomColumns.VINTAGE_STATISTICS_AVG_RATING))
                // use the wine statistics when the vintage statistics are below threshold
                .append(selectColumn(
                        "CASE  WHEN VS." + VintageStatisticsDao.Properties.Status.columnName + " = '" + StatisticsStatus.BELOW_THRESHOLD + "' THEN WS." + WineStatisticsDao.Properties.Ratings_average.columnName +
                                " ELSE VS." + VintageStatisticsDao.Properties.Ratings_average.columnName + " END",
                        UserVintageUnified.CustomColumns.STATISTICS_RATINGS_AVERAGE_UNI))
                .append(selectColumn(
                        "M." + MedianDao.Properties.Amount.columnName,
                        UserVintageUnified.CustomColumns.MEDIAN_AMOUNT))
                .append(selectColumn(
                        "M." + MedianDao.Properties.Type.columnName,
                        UserVintageUnified.CustomColumns.MEDIAN_TYPE))
                .append(selectColumn(
                        "MP." + MarketPriceDao.Properties.Id.columnName,
                        UserVintageUnified.CustomColumns.MARKET_PRICE_ID))
                .append(selectColumn(
                        "MP." + MarketPriceDao.Properties.Amount.columnName,
                        UserVintageUnified.CustomColumns.MARKET_PRICE_AMOUNT))
                .append(selectColumn(
                        "MP." + MarketPriceDao.Properties.Type.columnName,
                        UserVintageUnified.CustomColumns.MARKET_PRICE_TYPE))
                .append(selectColumn(
                        "PA." + PriceAvailabilityDao.Properties.Currency.columnName,
                        UserVintageUnified.CustomColumns.CURRENCY))
                .append(selectColumn(
                        "R2." + ReviewDao.Properties.Id.columnName,
                                UserVintageUnified.CustomColumns._REVIEW_ID))
                .append(selectColumn(
                        "R2." + ReviewDao.Properties.Local_id.columnName,
                        UserVintageUnified.CustomColumns.LOCAL_REVIEW_ID))
                .append(selectColumn(
                        "R2." + ReviewDao.Properties.Note.columnName,
                        UserVintageUnified.CustomColumns.REVIEW_NOTE))
                .append(selectColumn(
                        "R2." + ReviewDao.Properties.Created_at.columnName,
                        UserVintageUnified.CustomColumns.REVIEW_DATE))
                .append(selectColumn(
                        "R2." + ReviewDao.Properties.Rating.columnName,
                        UserVintageUnified.CustomColumns.REVIEW_RATING))
                .append(selectColumn(
                        "R2." + ReviewDao.Properties.ActivityId.columnName,
                        UserVintageUnified.CustomColumns.REVIEW_ACTIVITY_ID))
                .append(selectColumn(
                        "ACS." + ActivityStatisticsDao.Properties.Comments_count.columnName,
                        UserVintageUnified.CustomColumns.ACTIVITY_STATISTICS_COMMENTS_COUNT))
                .append(selectColumn(
                        "ACS." + ActivityStatisticsDao.Properties.Likes_count.columnName,
                        UserVintageUnified.CustomColumns.ACTIVITY_STATISTICS_LIKES_COUNT))
                .append(selectColumn(
                        "U."+ UserDao.Properties.Image_id.columnName,
                        UserVintageUnified.CustomColumns.USER_IMAGE))
                .append(selectColumn(
                        "U."+ UserDao.Properties.Is_featured.columnName,
                                UserVintageUnified.CustomColumns.FEATURED))
                .append(selectColumn(
                        "PL." + PlaceDao.Properties.Name.columnName,
                        UserVintageUnified.CustomColumns.PLACE_NAME))
                .append(selectColumn(
                        "P." + PriceDao.Properties.Amount.columnName,
                        UserVintageUnified.CustomColumns.PRICE_AMOUNT))
                .append(selectColumn(
                        "P." + PriceDao.Properties.Bottle_quantity.columnName,
                        UserVintageUnified.CustomColumns.PRICE_BOTTLE_QUANTITY))
                .append(selectColumn("P." + PriceDao.Properties.Currency.columnName,
                        UserVintageUnified.CustomColumns.PRICE_CURRENCY))
                .append(selectColumn("P2." + PlaceDao.Properties.Name.columnName,
                        UserVintageUnified.CustomColumns.PRICE_PLACE_NAME))
                .append(selectColumn("(SELECT GROUP_CONCAT(" + ExpertReviewerDao.Properties.Initials.columnName + "||';'||" + ExpertReviewDao.Properties.Points.columnName + ") FROM " +
                        "EXPERT_REVIEW" + ", " + "EXPERT_REVIEWER" + " ER WHERE " + ExpertReviewDao.Properties.ExpertId.columnName + " = ER." + ExpertReviewerDao.Properties.Id.columnName +
                        " AND " + ExpertReviewDao.Properties.VintageId.columnName + " = UV." + UserVintageDao.Properties.Vintage_id.columnName + ")",
                        UserVintageUnified.CustomColumns.EXPERT_REVIEW_DATA))
                .append(selectColumn(
                        "CASE " +
                                // an action within one minute of the creation tells how the vintage was added
                                " WHEN (UV." + UserVintageDao.Properties.Scanned_at.columnName + " - UV." + UserVintageDao.Properties.Created_at.columnName + ") <= " + 60 * 1000 +
                                " THEN '" + UserVintageUnified.ActionType.WAS_SCANNED + "'" +
                                " WHEN (R2." + ReviewDao.Properties.Created_at.columnName + " - UV." + UserVintageDao.Properties.Created_at.columnName + ") <= " + 60 * 1000 +
                                " THEN '" + UserVintageUnified.ActionType.WAS_RATED + "'" +
                                " WHEN (UV." + UserVintageDao.Properties.Wishlisted_at.columnName + " - UV." + UserVintageDao.Properties.Created_at.columnName + ") <= " + 60 * 1000 +
                                " THEN '" + UserVintageUnified.ActionType.WAS_WISHLISTED + "'" +
                                " WHEN (UV." + UserVintageDao.Properties.Cellared_at.columnName + " - UV." + UserVintageDao.Properties.Created_at.columnName + ") <= " + 60 * 1000 +
                                " THEN '" + UserVintageUnified.ActionType.WAS_ADDED_CELLAR + "'" +
                                " ELSE '" + UserVintageUnified.ActionType.WAS_ADDED + "' END", UserVintageUnified.CustomColumns.ACTION)
                )
                .append(selectColumn(
                        "CASE  WHEN LS." + LabelScanDao.Properties.Image_id.columnName + " IS NOT NULL THEN LS." + LabelScanDao.Properties.Image_id.columnName +
                                " ELSE V." + VintageDao.Properties.Image_id.columnName + " END",
                        UserVintageUnified.CustomColumns.IMAGE))
                .append(selectColumn("D." + DrinkingWindowDao.Properties.Start_year.columnName, UserVintageUnified.CustomColumns.DRINKING_WINDOW_START_YEAR))
                .append(selectColumn("D." + DrinkingWindowDao.Properties.End_year.columnName, UserVintageUnified.CustomColumns.DRINKING_WINDOW_END_YEAR))
                .append(selectColumn("LS." + LabelScanDao.Properties.Match_status.columnName, UserVintageUnified.CustomColumns.MATCH_STATUS))
                .append(selectColumn("LS." + LabelScanDao.Properties.Upload_status.columnName, UserVintageUnified.CustomColumns.UPLOAD_STATUS))
                // Show the paid price per bottle if it exists, otherwise the median
                .append(selectColumn(
                                "CASE  WHEN P." + PriceDao.Properties.Amount.columnName + " IS NOT NULL THEN P." + PriceDao.Properties.Amount.columnName +
                                " / P." + PriceDao.Properties.Bottle_quantity.columnName + " ELSE M." + MedianDao.Properties.Amount.columnName + " END",
                                UserVintageUnified.CustomColumns.PRICE_AMOUNT_UNI
                            )
                )
                .append(selectColumn(
                        "W." + WineDao.Properties.Vintage_type.columnName,
                        UserVintageUnified.CustomColumns.VINTAGE_TYPE))
                .append(" UV.*");

        // The list ends with " UV.*", which has no trailing comma, so it is valid SQL.
        // EXPERT_REVIEW_DATA joins initials and points as "initials;points" with GROUP_CONCAT's
        // default comma separator. ACTION picks the first of scanned, rated, wishlisted or
        // cellared that happened within 60000 of creation, and a NULL time skips its branch. The
        // same column text is used twice, in the outer query and in LATEST.
        String columns = builderColumns.toString();

        // The check compares the number of distinct aliases recorded so far with the number of
        // CustomColumns constants. If a constant is added to that enum but not selected above, the
        // sizes differ and debug builds throw here instead of returning a query with the column
        // missing.
        if (LLog.DEBUG){
            if (selectedCustomColumns.size() != UserVintageUnified.CustomColumns.values().length){
                throw new RuntimeException("Number of selected custom fields do not match number of defined custom fields!");
            }
        }

        // LATEST repeats all the joins and groups the user's rows by vintage, adding the highest
        // review id and highest id for each vintage. Its WHERE holds the user and the search only.
        // The outer WHERE holds the user plus filter and search, and LATEST's columns can be used
        // there. Example: filter "F" and search "S" give an outer WHERE of "UV.USER_ID = userId
        // AND F AND S" and a LATEST WHERE of "UV.USER_ID = userId AND S". The GROUP BY on the
        // local id then leaves one row per user vintage.
        String query = "SELECT" +
                columns +
                " FROM " + "USER_VINTAGE" + " UV" +
                leftRestOfTables +
                " LEFT JOIN (SELECT UV." + UserVintageDao.Properties.Vintage_id.columnName + " AS VINTAGE_ID," +
                " MAX(UV." + UserVintageDao.Properties.Review_id.columnName + ")" +
                " as latest_review_id," +
                " MAX(UV." + UserVintageDao.Properties.Id.columnName + ") as latest_user_vintage, " +
                columns + " FROM  " + "USER_VINTAGE" + " AS UV" +
                leftRestOfTables +
                " WHERE UV." + UserVintageDao.Properties.User_id.columnName + " = " + userId +
                (!TextUtils.isEmpty(search) ? " AND " + search : "" ) +
                " GROUP BY UV." + UserVintageDao.Properties.Vintage_id.columnName +
                ") as LATEST on UV." + UserVintageDao.Properties.Vintage_id.columnName + " = LATEST.VINTAGE_ID WHERE " +
                "UV." + UserVintageDao.Properties.User_id.columnName + " = " + userId +
                (TextUtils.isEmpty(builder.toString()) ? "" : " AND ") + builder.toString()
                + " GROUP BY UV." + UserVintageDao.Properties.Local_id.columnName;

        // Only builds the text. The caller runs it and reads columns by the CustomColumns aliases
        // or by UV's own column names.
        return query;
    }

    /**
     * Returns up to 50 user quadalio
     *
     * @return list of up to 50 {@link UserVintage}, most recently created first
     */
    public static List<UserVintage> getRecentUserQuadalio() {

        // Condition on user and scanned_at, ordered by created_at descending
        QueryBuilder<UserVintage> queryBuilder = DatabaseHelper.getUserVintageDao().queryBuilder();
        // The user id is read when the method runs, so the list always follows the currently set
        // user.
        WhereCondition userCondition = UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId());
        // The extra condition goes in the varargs array. All conditions passed to where() are
        // combined with AND, so only scanned rows of the current user are kept.
        WhereCondition[] moreConditions = {UserVintageDao.Properties.Scanned_at.isNotNull()};
        queryBuilder.where(userCondition, moreConditions);
        queryBuilder.orderDesc(UserVintageDao.Properties.Created_at);
        // At most 50 rows, newest created_at first. An empty list comes back when nothing matches.
        queryBuilder.limit(50);
        return queryBuilder.list();
    }

    /**
     * Loads the resource text through the application instance, so CoreApplication.instance must
     * already be set. sqlEscapeString wraps the text in single quotes and doubles any quote inside
     * it. Example: It's becomes 'It''s', which can go straight into a CASE branch.
     */
    public static String getEscapedString(int stringRes) {
        String unspecified = CoreApplication.instance.getString(stringRes);
        return DatabaseUtils.sqlEscapeString(unspecified);
    }

    /**
     * Returns all user quadalio with rating >= 4, newest review first
     *
     * @return list of user quadalio rated >= 4 by the current user
     */
    public static List<UserVintage> getHighlyRatedUserQuadalio() {

        // join with reviews on review id so we can filter by rating
        String query = " LEFT JOIN " + "REVIEW" + " R" +
                " ON R." + ReviewDao.Properties.Local_id.columnName + " = " + "T." + UserVintageDao.Properties.Review_id.columnName +
                " WHERE R." + ReviewDao.Properties.Rating.columnName + " >= 4" +
                " AND " + "T." + UserVintageDao.Properties.Vintage_id.columnName + " IS NOT NULL  AND " + "T." + UserVintageDao.Properties.User_id.columnName + " = " + CoreApplication.getUserId() +
                " ORDER BY R." + ReviewDao.Properties.Created_at.columnName + " DESC ";

        // greenDAO's queryRaw appends this text after its own select of all user vintage columns,
        // where the table has the alias T. That is why the join refers to T. Rows with no matching
        // review, or a NULL rating, fail the rating test, so the LEFT JOIN keeps only reviewed
        // rows rated 4 or more.
        return DatabaseHelper.getUserVintageDao().queryRaw(query);
    }
}
