package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class UserPriceRangeDao extends BaseDao<UserPriceRange, Long> {

    public static final String TABLENAME = "USER_PRICE_RANGE";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public UserPriceRangeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, UserPriceRange.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, UserPriceRangeDao.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, UserPriceRangeDao.class);
    }
}
