/*
 * Reads from the local database the stored preferences of the signed-in user for one object type.
 */
package app.quadalio.taste.data;

import app.quadalio.taste.search.PreferenceExplainerConfig;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.DaoSession;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.UserWinePreference;
import com.soltator.databasemanager.vivinomodels.UserWinePreferenceDao;

import java.util.List;

/** The signed-in user's stored wine preferences. */
public class UserWinePreferenceRepository {

    /** Those about styles, regions or grapes, as the search type says. */
    public static List<UserWinePreference> getPreferences(DaoSession database, PreferenceExplainerConfig searchType) {
        // The search type is mapped by name, so each PreferenceExplainerConfig constant needs an
        // ObjectTypeId of the same name, or valueOf throws IllegalArgumentException.
        return database.getUserWinePreferenceDao().queryBuilder().where(UserWinePreferenceDao.Properties.UserId.eq(CoreApplication.getUserId()),
                UserWinePreferenceDao.Properties.ObjectTypeId.eq(ObjectTypeId.valueOf(searchType.name()))).list();
    }
}
