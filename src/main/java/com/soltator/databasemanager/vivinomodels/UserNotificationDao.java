/*
 * Describes the USER_NOTIFICATION table for BaseDao with five properties at indexes 0 to 4. They
 * are id declared with pk, then type, from_user_id, created_at and from_user_alias, each typed as
 * its UserNotification field.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table USER_NOTIFICATION. */
public class UserNotificationDao extends BaseDao<UserNotification, Long> {

    public static final String TABLENAME = "USER_NOTIFICATION";

    public static class Properties {
        public static final Property Id = pk(0, Long.class, "id");
        public static final Property Type = p(1, String.class, "type");
        public static final Property From_user_id = p(2, Long.class, "from_user_id");
        public static final Property Created_at = p(3, Long.class, "created_at");
        /**
         * Stored next to from_user_id as its own String column.
         */
        public static final Property From_user_alias = p(4, String.class, "from_user_alias");
    }

    public UserNotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, UserNotification.class);
    }
}
