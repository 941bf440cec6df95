/*
 * Maps CellarHistory entities with a Long key and declares one property, Id, at ordinal 0;
 * DaoSession builds it by reflection through the (DaoConfig, DaoSession) constructor.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table CELLAR_HISTORY. */
public class CellarHistoryDao extends BaseDao<CellarHistory, Long> {

    public static final String TABLENAME = "CELLAR_HISTORY";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public CellarHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, CellarHistory.class);
    }
}
