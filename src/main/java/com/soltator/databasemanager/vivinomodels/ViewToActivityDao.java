/*
 * Maps ViewToActivity onto VIEW_TO_ACTIVITY under a Long key, with three columns in the entity's
 * field order.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table VIEW_TO_ACTIVITY. */
public class ViewToActivityDao extends BaseDao<ViewToActivity, Long> {

    public static final String TABLENAME = "VIEW_TO_ACTIVITY";

    public static class Properties {
        public static final Property Id = pk(0, Long.class, "id");
        /**
         * This column name is camel case, activityId, unlike the underscored names in the sibling
         * DAOs.
         */
        public static final Property ActivityId = p(1, Long.class, "activityId");
        public static final Property View = p(2, Integer.class, "view");
    }

    public ViewToActivityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, ViewToActivity.class);
    }
}
