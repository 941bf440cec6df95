/*
 * Maps LastActivity rows to LAST_ACTIVITY, whose only declared column is the id from idPk at
 * ordinal 0; BaseDao receives the entity class.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table LAST_ACTIVITY. */
public class LastActivityDao extends BaseDao<LastActivity, Long> {

    public static final String TABLENAME = "LAST_ACTIVITY";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public LastActivityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, LastActivity.class);
    }
}
