/*
 * Reads local rating tables into profile list items. Styles come through TasteProfileQueries,
 * ordered by level and then by ratings count. Grapes and regions share rated(), which builds a
 * count per entity with a join and a GROUP BY.
 */
package app.quadalio.market.explore;

import android.database.Cursor;

import app.database.DatabaseHelper;
import app.quadalio.data.TasteProfile;
import app.quadalio.data.helpers.TasteProfileQueries;
import app.quadalio.market.UserProfileList;

import com.soltator.databasemanager.vivinomodels.ObjectTypeId;

import java.util.ArrayList;
import java.util.List;

/** What a user has rated: styles (with the level reached), grapes and regions, with their rating counts. */
public class UserRatingsRepository {

    public static List<UserProfileList.Item> getRatedStyles(long userId) {
        // The higher level reached comes first. Among styles at the same level, the one with more
        // ratings comes first.
        return TasteProfileQueries.ratedStyles(userId, "S.LEVEL_ID DESC, S.RATINGS_COUNT DESC");
    }

    /** The signed-in user's rated grapes (USER_RATED_GRAPE holds that user's rows). */
    public static List<UserProfileList.Item> getRatedGrapes(long userId) {
        return rated("GRAPE", "USER_RATED_GRAPE", "GRAPE_ID", ObjectTypeId.GRAPE);
    }

    public static List<UserProfileList.Item> getRatedRegions(long userId) {
        // Counts rows in USER_RATED_REGION per region.
        return rated("REGION", "USER_RATED_REGION", "REGION_ID", ObjectTypeId.REGION);
    }

    static List<UserProfileList.Item> rated(String entityTable, String ratedTable, String ratedColumn, ObjectTypeId type) {
        // Table and column names are concatenated into the SQL, and both callers pass fixed names.
        // The results run by rating count, highest first, with ties in name order.
        String sql = "SELECT E.ID, E.NAME, COUNT(*) AS N FROM " + ratedTable + " R JOIN " + entityTable + " E ON E.ID = R." + ratedColumn
                + " GROUP BY E.ID ORDER BY N DESC, E.NAME";
        List<UserProfileList.Item> items = new ArrayList<>();
        // try-with-resources closes the cursor even if building an item throws.
        try (Cursor cursor = DatabaseHelper.database.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                // Columns 0, 1 and 2 match the id, name and count in the SELECT, so the two must
                // change together.
                items.add(new TasteProfile.Item(new TasteProfile.Entity(cursor.getLong(0), cursor.getString(1)), type, cursor.getInt(2), TasteProfile.VIEW_TYPE_RATED, null));
            }
        }
        return items;
    }
}
