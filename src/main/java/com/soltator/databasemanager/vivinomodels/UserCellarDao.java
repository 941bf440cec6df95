package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class UserCellarDao extends BaseDao<UserCellar, Long> {

    public static final String TABLENAME = "USER_CELLAR";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public UserCellarDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, UserCellar.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, UserCellarDao.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, UserCellarDao.class);
    }
}
