/*
 * Describes the USER_WINE_PREFERENCE table for BaseDao with eight properties at indexes 0 to 7, in
 * UserWinePreference's field order. It also exposes a static createTable, which forwards to the
 * inherited version with UserWinePreferenceDao.class.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table USER_WINE_PREFERENCE. */
public class UserWinePreferenceDao extends BaseDao<UserWinePreference, Long> {

    public static final String TABLENAME = "USER_WINE_PREFERENCE";

    public static class Properties {
        public static final Property Local_id = pk(0, Long.class, "local_id");
        public static final Property Id = p(1, Long.class, "id");
        /**
         * WinePreferenceGroup, ObjectTypeId and TypeOf are passed as their own classes, matching
         * how the entity fields are typed.
         */
        public static final Property WinePreferenceGroup = p(2, WinePreferenceGroup.class, "winePreferenceGroup");
        /**
         * Typed long.class, not Long.class, to match the primitive objectId field; it is the only
         * primitive property in this list.
         */
        public static final Property ObjectId = p(3, long.class, "objectId");
        public static final Property ObjectTypeId = p(4, ObjectTypeId.class, "objectTypeId");
        public static final Property TypeOf = p(5, TypeOf.class, "typeOf");
        public static final Property UserId = p(6, Long.class, "userId");
        public static final Property Source = p(7, String.class, "source");
    }

    public UserWinePreferenceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, UserWinePreference.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, UserWinePreferenceDao.class);
    }
}
