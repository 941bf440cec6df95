/*
 * Describes the USER_ADVENTURE table for BaseDao with five properties in UserAdventure's field
 * order. It also exposes a static createTable, which forwards to the inherited version with
 * UserAdventureDao.class.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import com.soltator.databasemanager.othermodels.Progress;

/** DAO of the table USER_ADVENTURE. */
public class UserAdventureDao extends BaseDao<UserAdventure, Long> {

    public static final String TABLENAME = "USER_ADVENTURE";

    public static class Properties {
        public static final Property Id = pk(0, Long.class, "id");
        public static final Property UserId = p(1, Long.class, "userId");
        public static final Property AdventureId = p(2, Long.class, "adventureId");
        /**
         * Typed with the Progress class from othermodels, as on the entity field;
         * UserAdventure.adventure has no property at all.
         */
        public static final Property Progress = p(3, Progress.class, "progress");
        public static final Property StartedAt = p(4, String.class, "startedAt");
    }

    public UserAdventureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, UserAdventure.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, UserAdventureDao.class);
    }
}
