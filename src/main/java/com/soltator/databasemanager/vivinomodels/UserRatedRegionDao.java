package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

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

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, UserRatedRegionDao.class);
    }
}
