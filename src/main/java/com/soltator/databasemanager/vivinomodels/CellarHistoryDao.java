package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class CellarHistoryDao extends BaseDao<CellarHistory, Long> {

    public static final String TABLENAME = "CELLAR_HISTORY";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public CellarHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, CellarHistory.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, CellarHistoryDao.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, CellarHistoryDao.class);
    }
}
