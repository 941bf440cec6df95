/*
 * Maps NotificationStatus rows to NOTIFICATION_STATUS. It declares only an id column from idPk at
 * ordinal 0 and passes the config, session and entity class to BaseDao.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table NOTIFICATION_STATUS. */
public class NotificationStatusDao extends BaseDao<NotificationStatus, Long> {

    public static final String TABLENAME = "NOTIFICATION_STATUS";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public NotificationStatusDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, NotificationStatus.class);
    }
}
