/*
 * Describes the USER_RATED_REGION table for BaseDao with Id from idPk at index 0 and RegionId at
 * index 1. It also exposes a static createTable, which forwards to the inherited version with
 * UserRatedRegionDao.class.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table USER_RATED_REGION. */
public class UserRatedRegionDao extends BaseDao<UserRatedRegion, Long> {

    public static final String TABLENAME = "USER_RATED_REGION";

    public static class Properties {
        public static final Property Id = idPk(0);
        public static final Property RegionId = p(1, Long.class, "regionId");
    }

    public UserRatedRegionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, UserRatedRegion.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, UserRatedRegionDao.class);
    }
}
