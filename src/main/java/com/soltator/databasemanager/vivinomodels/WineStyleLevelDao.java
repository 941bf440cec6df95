package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class WineStyleLevelDao extends BaseDao<WineStyleLevel, Long> {

    public static final String TABLENAME = "WINE_STYLE_LEVEL";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public WineStyleLevelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, WineStyleLevel.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, WineStyleLevelDao.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, WineStyleLevelDao.class);
    }
}
