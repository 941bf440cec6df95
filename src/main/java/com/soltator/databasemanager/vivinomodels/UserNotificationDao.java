package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table USER_NOTIFICATION. */
public class UserNotificationDao extends BaseDao<UserNotification, Long> {

    public static final String TABLENAME = "USER_NOTIFICATION";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public UserNotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, UserNotification.class);
    }
}
