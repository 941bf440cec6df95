/*
 * Maps Notification rows to NOTIFICATION with a Long id declared with pk at ordinal 0 and a Long
 * clubId at ordinal 1, and hands the entity class to BaseDao.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table NOTIFICATION. */
public class NotificationDao extends BaseDao<Notification, Long> {

    public static final String TABLENAME = "NOTIFICATION";

    public static class Properties {
        public static final Property Id = pk(0, Long.class, "id");
        public static final Property ClubId = p(1, Long.class, "clubId");
    }

    public NotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Notification.class);
    }
}
