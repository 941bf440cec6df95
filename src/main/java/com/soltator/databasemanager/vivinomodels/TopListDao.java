package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class TopListDao extends BaseDao<TopList, Long> {

    public static final String TABLENAME = "TOP_LIST";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public TopListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, TopList.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TopListDao.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TopListDao.class);
    }
}
