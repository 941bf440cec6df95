/*
 * Maps GrapeToRegion rows to the GRAPE_TO_REGION table; the id built by idPk at ordinal 0 is its
 * only declared column.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table GRAPE_TO_REGION. */
public class GrapeToRegionDao extends BaseDao<GrapeToRegion, Long> {

    public static final String TABLENAME = "GRAPE_TO_REGION";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public GrapeToRegionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, GrapeToRegion.class);
    }
}
