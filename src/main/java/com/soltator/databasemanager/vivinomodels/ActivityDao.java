/*
 * Lists ACTIVITY's four columns for BaseDao, the ordinals giving their positions; local_id is the
 * key, named LOCAL_ID by pk, and as a Long it receives the SQLite row id after each insert.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table ACTIVITY. */
public class ActivityDao extends BaseDao<Activity, Long> {

    public static final String TABLENAME = "ACTIVITY";

    public static class Properties {
        public static final Property Local_id = pk(0, Long.class, "local_id");
        public static final Property Id = p(1, Long.class, "id");
        public static final Property Object_id = p(2, Long.class, "object_id");
        public static final Property User_context_id = p(3, Long.class, "user_context_id");
    }

    public ActivityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Activity.class);
    }
}
