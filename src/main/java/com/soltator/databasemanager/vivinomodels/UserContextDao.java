/*
 * Describes the USER_CONTEXT table for BaseDao with two Long properties, id declared with pk at
 * index 0 and like_id at index 1, and passes UserContext.class up.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table USER_CONTEXT. */
public class UserContextDao extends BaseDao<UserContext, Long> {

    public static final String TABLENAME = "USER_CONTEXT";

    public static class Properties {
        public static final Property Id = pk(0, Long.class, "id");
        public static final Property Like_id = p(1, Long.class, "like_id");
    }

    public UserContextDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, UserContext.class);
    }
}
