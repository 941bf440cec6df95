package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class NotificationDao extends BaseDao<Notification, Long> {

    public static final String TABLENAME = "NOTIFICATION";

    public static class Properties {
        public static final Property Id = pk(0, Long.class, "id");
        public static final Property ClubId = p(1, Long.class, "clubId");
    }

    public NotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Notification.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, NotificationDao.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, NotificationDao.class);
    }
}
