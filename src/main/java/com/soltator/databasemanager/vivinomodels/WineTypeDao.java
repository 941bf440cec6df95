package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class WineTypeDao extends BaseDao<WineType, Long> {

    public static final String TABLENAME = "WINE_TYPE";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public WineTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, WineType.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, WineTypeDao.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, WineTypeDao.class);
    }
}
