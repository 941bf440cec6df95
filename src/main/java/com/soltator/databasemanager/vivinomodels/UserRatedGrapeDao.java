/*
 * Describes the USER_RATED_GRAPE table for BaseDao with Id from idPk at index 0 and GrapeId at
 * index 1. It also exposes a static createTable, which forwards to the inherited version with
 * UserRatedGrapeDao.class.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table USER_RATED_GRAPE. */
public class UserRatedGrapeDao extends BaseDao<UserRatedGrape, Long> {

    public static final String TABLENAME = "USER_RATED_GRAPE";

    public static class Properties {
        public static final Property Id = idPk(0);
        public static final Property GrapeId = p(1, Long.class, "grapeId");
    }

    public UserRatedGrapeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, UserRatedGrape.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, UserRatedGrapeDao.class);
    }
}
