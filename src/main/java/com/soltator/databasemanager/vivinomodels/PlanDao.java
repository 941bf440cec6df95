/*
 * Maps Plan rows to PLAN with a single id column from idPk at ordinal 0, passing the Plan class to
 * BaseDao.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table PLAN. */
public class PlanDao extends BaseDao<Plan, Long> {

    public static final String TABLENAME = "PLAN";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public PlanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Plan.class);
    }
}
