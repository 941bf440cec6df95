package app.quadalio;

import android.content.Context;
import android.database.Cursor;

import app.account.auth.SearchCategory;
import app.account.auth.WineFilter;
import app.checkout.util.CheckoutUtils;
import app.core.model.FilterItem;
import app.database.DatabaseHelper;
import app.quadalio.helpers.FilterManager;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.WineType;

import java.util.ArrayList;
import java.util.List;

/**
 * The filters of one of the user's wine lists: for each kind, the values that the list's wines
 * have, each with how many wines have it (most first). The conditions it gives use the table
 * aliases of UserVintageQueries.buildUserVintageQuery.
 */
public class WineListSearchHelper {
    /**
     * Decides which list condition listCondition adds to every query.
     */
    public final WineFilter listType;
    public final Context context;

    public WineListSearchHelper(WineFilter listType, Context context) {
        this.listType = listType;
        this.context = context;
    }

    /** The condition that keeps the wines of the list; empty for all the user's wines. */
    public static String listCondition(WineFilter listType) {
        // Types other than the three named lists give an empty string, and items then leaves out
        // the extra AND.
        switch (listType) {
            case RATED_WINES:
                return "UV.REVIEW_ID IS NOT NULL";
            case WISHLISTED_WINES:
                return "UV.WISHLISTED_AT IS NOT NULL";
            case MYCOLLECTION_WINES:
                return "UV.CELLAR_COUNT > 0";
            default:
                return "";
        }
    }

    /** The value that a filter of this kind compares with its item's key. */
    public static String filterColumn(SearchCategory category) {
        // Each column uses an alias that is joined either in items itself (UV, V, W) or in the
        // joins string passed by the matching getter. The expert-review case and any other
        // category fall through to ER.ID.
        switch (category) {
            case CATEGORYTYPE_WINES_TYPE:
                return "W.TYPE_ID";
            case CATEGORYTYPE_COUNTRY:
                // A user's correction country wins, then the light winery's country, then the
                // region's, so the first non-null of the three is taken.
                return "COALESCE(C.COUNTRY, LW.COUNTRY, R.COUNTRY)";
            case CATEGORYTYPE_GRAPE:
                return "GTW.GRAPE_ID";
            case CATEGORYTYPE_FOOD:
                return "FTW.FOOD_ID";
            case CATEGORYTYPE_PLACE:
                return "P2.LOCAL_ID";
            case CATEGORYTYPE_WINES_STYLE:
                return "W.STYLE_ID";
            default:
                return "ER.ID";
        }
    }

    public List<FilterItem> getWineTypes() {
        // No extra join is needed because W is always joined. The type id serves as both key and
        // label, and the shown name comes from FilterManager.
        return items(SearchCategory.CATEGORYTYPE_WINES_TYPE, "W.TYPE_ID", "");
    }

    public List<FilterItem> getCountries() {
        // The label column is the same country expression as the key, so the display name is
        // looked up from the code instead.
        return items(SearchCategory.CATEGORYTYPE_COUNTRY, filterColumn(SearchCategory.CATEGORYTYPE_COUNTRY),
                " LEFT JOIN REGION R ON R.ID = W.REGION_ID LEFT JOIN CORRECTIONS C ON C.USER_VINTAGE_ID = UV.LOCAL_ID LEFT JOIN LIGHT_WINERY LW ON LW.ID = W.ID");
    }

    public List<FilterItem> getGrapes() {
        return items(SearchCategory.CATEGORYTYPE_GRAPE, "G.NAME",
                " JOIN GRAPE_TO_WINE GTW ON GTW.WINE_ID = W.ID JOIN GRAPE G ON G.ID = GTW.GRAPE_ID");
    }

    public List<FilterItem> getFoods() {
        return items(SearchCategory.CATEGORYTYPE_FOOD, "F.NAME",
                " JOIN FOOD_TO_WINE FTW ON FTW.WINE_ID = W.ID JOIN FOOD F ON F.ID = FTW.FOOD_ID");
    }

    public List<FilterItem> getPlaces() {
        // Places are reached through the user vintage's price row, so only wines with a recorded
        // price and place are counted.
        return items(SearchCategory.CATEGORYTYPE_PLACE, "P2.NAME",
                " JOIN PRICE P ON P._id = UV.PRICE_ID JOIN PLACE P2 ON P2.LOCAL_ID = P.LOCATION_ID");
    }

    public List<FilterItem> getWineStyles() {
        return items(SearchCategory.CATEGORYTYPE_WINES_STYLE, "S.NAME", " JOIN WINE_STYLE S ON S.ID = W.STYLE_ID");
    }

    public List<FilterItem> getExperts() {
        // Experts are grouped by reviewer id but shown by initials.
        return items(SearchCategory.CATEGORYTYPE_EXPERT_REVIEWS, "ER.INITIALS",
                " JOIN EXPERT_REVIEW E ON E.VINTAGE_ID = UV.VINTAGE_ID JOIN EXPERT_REVIEWER ER ON ER.ID = E.EXPERT_ID");
    }

    /** The values of one kind, counted over the list's wines; name is the column of their names. */
    private List<FilterItem> items(SearchCategory category, String name, String joins) {
        // One aggregate query runs per category. COUNT(DISTINCT UV.LOCAL_ID) counts user vintages
        // rather than joined rows, so a wine with two grapes still counts once under each grape.
        // The CASE expression is null unless CELLAR_COUNT > 0, so the fourth column counts only
        // collection wines. "key IS NOT NULL" drops wines that lack a value of this kind. Rows are
        // ordered by count descending, then by name. For example, three listed vintages of one
        // grape, one of them in the cellar, give (id, name, 3, 1).
        String key = filterColumn(category);
        String condition = listCondition(listType);
        String query = "SELECT " + key + ", " + name + ", COUNT(DISTINCT UV.LOCAL_ID), COUNT(DISTINCT CASE WHEN UV.CELLAR_COUNT > 0 THEN UV.LOCAL_ID END)"
                + " FROM USER_VINTAGE UV LEFT JOIN VINTAGE V ON V.ID = UV.VINTAGE_ID LEFT JOIN WINE W ON W.ID = V.WINE_ID" + joins
                + " WHERE UV.USER_ID = ? AND " + key + " IS NOT NULL" + (condition.isEmpty() ? "" : " AND " + condition)
                + " GROUP BY " + key + " ORDER BY 3 DESC, 2";
        List<FilterItem> items = new ArrayList<>();
        // The user id is the query's only bound parameter. The try-with-resources block closes the
        // cursor even when reading a row throws.
        try (Cursor cursor = DatabaseHelper.rawQuery(query, new String[]{String.valueOf(CoreApplication.getUserId())})) {
            while (cursor.moveToNext()) {
                FilterItem item = new FilterItem();
                item.key = cursor.getString(0);
                String label = cursor.getString(1);
                int count = cursor.getInt(2);
                item.myCollectionCount = cursor.getInt(3);
                switch (category) {
                    case CATEGORYTYPE_WINES_TYPE:
                        // The type's key text becomes a WineType, and its name comes from
                        // FilterManager for the given context, not from the query.
                        item.wineType = WineType.valueOf(item.key);
                        item.wineTypeName = FilterManager.getWineTypeName(item.wineType, context);
                        item.wineTypeCount = count;
                        break;
                    case CATEGORYTYPE_COUNTRY:
                        item.countryCode = item.key;
                        item.countryName = CheckoutUtils.getCountryName(item.key);
                        item.countryCount = count;
                        break;
                    case CATEGORYTYPE_GRAPE:
                        item.grapeName = label;
                        item.grapeCount = count;
                        break;
                    case CATEGORYTYPE_FOOD:
                        // Food keys are ids, parsed as long values for foodId.
                        item.foodId = Long.valueOf(item.key);
                        item.foodName = label;
                        item.foodCount = count;
                        break;
                    case CATEGORYTYPE_PLACE:
                        item.placeName = label;
                        item.placeCount = count;
                        break;
                    case CATEGORYTYPE_WINES_STYLE:
                        item.wineStyleName = label;
                        item.wineStyleCount = count;
                        break;
                    // Expert rows carry initials as their label, so the same text fills both the
                    // name and the initials.
                    default:
                        item.expertName = label;
                        item.expertInitials = label;
                        item.expertCount = count;
                }
                items.add(item);
            }
        }
        // When no row matches, the list is empty.
        return items;
    }
}
