package app.quadalio.data.helpers;

import android.database.Cursor;

import app.database.DatabaseHelper;
import app.quadalio.data.TasteProfile;

import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.WinePreferenceGroup;

import java.util.ArrayList;
import java.util.List;

/** The rows of the taste profile, read from the local database. */
public class TasteProfileQueries {

    public static List<TasteProfile.Item> getLiked(String entityTable, String ratedTable, String ratedColumn, long userId, ObjectTypeId objectType) {
        return getPreferred(entityTable, ratedTable, ratedColumn, userId, objectType, WinePreferenceGroup.INTERESTED);
    }

    public static List<TasteProfile.Item> getDisliked(String entityTable, String ratedTable, String ratedColumn, long userId, ObjectTypeId objectType) {
        return getPreferred(entityTable, ratedTable, ratedColumn, userId, objectType, WinePreferenceGroup.UNINTERESTED);
    }

    /**
     * The styles, grapes or regions the user put in the group (by name), each with the number of
     * the user's rated rows (ratedTable.ratedColumn) that point at it.
     */
    static List<TasteProfile.Item> getPreferred(String entityTable, String ratedTable, String ratedColumn, long userId, ObjectTypeId objectType, WinePreferenceGroup group) {
        String sql = "SELECT E.ID, E.NAME, (SELECT COUNT(*) FROM " + ratedTable + " R WHERE R." + ratedColumn + " = E.ID)"
                + " FROM " + entityTable + " E WHERE E.ID IN (SELECT P.OBJECT_ID FROM USER_WINE_PREFERENCE P"
                + " WHERE P.USER_ID = ? AND P.OBJECT_TYPE_ID = ? AND P.WINE_PREFERENCE_GROUP = ?) ORDER BY E.NAME";
        List<TasteProfile.Item> items = new ArrayList<>();
        try (Cursor cursor = DatabaseHelper.database.rawQuery(sql, new String[]{String.valueOf(userId), objectType.name(), group.name()})) {
            while (cursor.moveToNext()) {
                items.add(new TasteProfile.Item(new TasteProfile.Entity(cursor.getLong(0), cursor.getString(1)), objectType, cursor.getInt(2), TasteProfile.VIEW_TYPE_PREFERENCE, null));
            }
        }
        return items;
    }

    /** The user's styles by the number of wines of each they rated, most first. */
    public static List<TasteProfile.Item> getAchievements(long userId) {
        return ratedStyles(userId, "S.RATINGS_COUNT DESC");
    }

    /** The user's USER_WINE_STYLE rows with their style and level, in the order given. */
    public static List<TasteProfile.Item> ratedStyles(long userId, String order) {
        String sql = "SELECT W.ID, W.NAME, S.RATINGS_COUNT, S.LEVEL_ID FROM USER_WINE_STYLE S JOIN WINE_STYLE W ON W.ID = S.STYLE_ID"
                + " WHERE S.USER_ID = ? AND S.RATINGS_COUNT > 0 ORDER BY " + order;
        List<TasteProfile.Item> items = new ArrayList<>();
        try (Cursor cursor = DatabaseHelper.database.rawQuery(sql, new String[]{String.valueOf(userId)})) {
            while (cursor.moveToNext()) {
                items.add(new TasteProfile.Item(new TasteProfile.Entity(cursor.getLong(0), cursor.getString(1)), ObjectTypeId.STYLE,
                        cursor.getInt(2), TasteProfile.VIEW_TYPE_RATED, cursor.isNull(3) ? null : DatabaseHelper.getWineStyleLevelDao().load(cursor.getLong(3))));
            }
        }
        return items;
    }
}
