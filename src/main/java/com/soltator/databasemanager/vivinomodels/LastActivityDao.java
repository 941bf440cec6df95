package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class LastActivityDao extends BaseDao<LastActivity, Long> {

    public static final String TABLENAME = "LAST_ACTIVITY";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public LastActivityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, LastActivity.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, LastActivityDao.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, LastActivityDao.class);
    }
}
