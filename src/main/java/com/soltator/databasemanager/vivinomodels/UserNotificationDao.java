package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class UserNotificationDao extends BaseDao<UserNotification, Long> {

    public static final String TABLENAME = "USER_NOTIFICATION";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public UserNotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, UserNotification.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, UserNotificationDao.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, UserNotificationDao.class);
    }
}
