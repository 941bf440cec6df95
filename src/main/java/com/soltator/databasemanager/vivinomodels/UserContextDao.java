package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class UserContextDao extends BaseDao<UserContext, Long> {

    public static final String TABLENAME = "USER_CONTEXT";

    public static class Properties {
        public static final Property Id = pk(0, Long.class, "id");
        public static final Property Like_id = p(1, Long.class, "like_id");
    }

    public UserContextDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, UserContext.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, UserContextDao.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, UserContextDao.class);
    }
}
