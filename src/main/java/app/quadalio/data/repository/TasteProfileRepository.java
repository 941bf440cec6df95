/*
 * Builds three name-and-count lists for a user from the local database. Styles take the stored
 * ratings count of each user style row. Regions and grapes count the user's reviewed vintages that
 * lead to them. All three go through sorted, which turns a name-to-count map into items ordered by
 * count, highest first.
 */
package app.quadalio.data.repository;

import app.database.DatabaseHelper;
import app.quadalio.data.taste.TasteItem;

import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.GrapeToVintage;
import com.soltator.databasemanager.vivinomodels.GrapeToVintageDao;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.WineStyle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A user's taste profile from what is stored here, most rated first: the wine styles they rated
 * (the user's style ratings), and the regions and grapes of the wines they rated.
 */
public class TasteProfileRepository {

    public static List<TasteItem> getStyles(long userId) {
        // Keyed by style name, so two rows whose styles share a name end up as one entry holding
        // the later row's count.
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (UserWineStyle userStyle : DatabaseHelper.getUserWineStyleDao().queryBuilder()
                .where(UserWineStyleDao.Properties.User_id.eq(userId), UserWineStyleDao.Properties.Ratings_count.gt(0)).list()) {
            WineStyle style = DatabaseHelper.getWineStyleDao().load(userStyle.style_id);
            // Style rows whose style is not stored locally are skipped.
            if (style != null) {
                counts.put(style.name, userStyle.ratings_count);
            }
        }
        return sorted(counts);
    }

    public static List<TasteItem> getRegions(long userId) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Vintage vintage : ratedVintages(userId)) {
            // A vintage adds nothing when its wine, the wine's region id or that region is not
            // stored.
            Region region = vintage.getLocal_wine() == null || vintage.getLocal_wine().region_id == null ? null
                    : DatabaseHelper.getRegionDao().load(vintage.getLocal_wine().region_id);
            if (region != null) {
                // Each reviewed vintage adds one to its region's name. Two vintages from one
                // region and one from another give counts of 2 and 1.
                counts.merge(region.name, 1, Integer::sum);
            }
        }
        return sorted(counts);
    }

    public static List<TasteItem> getGrapes(long userId) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Vintage vintage : ratedVintages(userId)) {
            // Every grape linked to a vintage gets one, so a vintage with two grapes adds one to
            // each of them.
            for (GrapeToVintage link : DatabaseHelper.getGrapeToVintageDao().queryBuilder()
                    .where(GrapeToVintageDao.Properties.VintageId.eq(vintage.id)).list()) {
                Grape grape = DatabaseHelper.getGrapeDao().load(link.grapeId);
                if (grape != null) {
                    counts.merge(grape.name, 1, Integer::sum);
                }
            }
        }
        return sorted(counts);
    }

    /** The stored vintages of the user's reviewed wines. */
    static List<Vintage> ratedVintages(long userId) {
        List<Vintage> vintages = new ArrayList<>();
        for (UserVintage userVintage : DatabaseHelper.getUserVintageDao().queryBuilder()
                .where(UserVintageDao.Properties.User_id.eq(userId), UserVintageDao.Properties.Review_id.isNotNull()).list()) {
            // Reviewed wines that have no stored vintage are left out of both the region and the
            // grape counts.
            if (userVintage.getLocal_vintage() != null) {
                vintages.add(userVintage.getLocal_vintage());
            }
        }
        return vintages;
    }

    static List<TasteItem> sorted(Map<String, Integer> counts) {
        List<TasteItem> items = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            items.add(new TasteItem(entry.getKey(), entry.getValue()));
        }
        // Sorts by count, highest first. List.sort is stable, so equal counts keep the
        // LinkedHashMap's first-seen order.
        items.sort((a, b) -> b.count - a.count);
        return items;
    }
}
