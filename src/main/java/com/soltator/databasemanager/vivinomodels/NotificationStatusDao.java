package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class NotificationStatusDao extends BaseDao<NotificationStatus, Long> {

    public static final String TABLENAME = "NOTIFICATION_STATUS";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public NotificationStatusDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, NotificationStatus.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, NotificationStatusDao.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, NotificationStatusDao.class);
    }
}
