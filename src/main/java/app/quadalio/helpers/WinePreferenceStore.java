package app.quadalio.helpers;

import app.database.DatabaseHelper;

import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.databasemanager.vivinomodels.UserWinePreference;
import com.soltator.databasemanager.vivinomodels.UserWinePreferenceDao;
import com.soltator.databasemanager.vivinomodels.WinePreferenceGroup;
import com.soltator.restmanager.vivinomodels.UserWinePreferenceBasicBackend;
import com.soltator.restmanager.vivinomodels.WinePreferenceProfileBackend;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The user's wine preferences (USER_WINE_PREFERENCE) as the server has them. */
public class WinePreferenceStore {

    /**
     * Stores the server's profile of the user: each preference over the user's row of the same
     * thing (a row sent from here gets its server id), and the rows the server no longer has
     * are deleted. Rows not sent yet stay.
     */
    public static void saveProfile(long userId, WinePreferenceProfileBackend profile) {
        Set<Long> kept = new HashSet<>();
        save(userId, profile.interested, WinePreferenceGroup.INTERESTED, kept);
        save(userId, profile.uninterested, WinePreferenceGroup.UNINTERESTED, kept);
        for (UserWinePreference row : DatabaseHelper.getUserWinePreferenceDao().queryBuilder()
                .where(UserWinePreferenceDao.Properties.UserId.eq(userId), UserWinePreferenceDao.Properties.Id.isNotNull()).list()) {
            if (!kept.contains(row.getId())) {
                row.delete();
            }
        }
    }

    private static void save(long userId, List<UserWinePreferenceBasicBackend> items, WinePreferenceGroup group, Set<Long> kept) {
        for (int i = 0; items != null && i < items.size(); i++) {
            UserWinePreferenceBasicBackend item = items.get(i);
            List<UserWinePreference> rows = DatabaseHelper.getUserWinePreferenceDao().queryBuilder()
                    .where(UserWinePreferenceDao.Properties.UserId.eq(userId),
                            UserWinePreferenceDao.Properties.ObjectTypeId.eq(item.object_type_id),
                            UserWinePreferenceDao.Properties.ObjectId.eq(item.object_id)).list();
            UserWinePreference row = rows.isEmpty() ? new UserWinePreference(group, item.object_id, item.object_type_id, TypeOf.DECLARED, userId) : rows.get(0);
            // The server keeps one preference per thing: so does the device (a like, then a dislike, leave one row).
            for (int j = 1; j < rows.size(); j++) {
                rows.get(j).delete();
            }
            row.setId(item.id);
            row.winePreferenceGroup = group;
            DatabaseHelper.getUserWinePreferenceDao().insertOrReplace(row);
            kept.add(item.id);
        }
    }
}
