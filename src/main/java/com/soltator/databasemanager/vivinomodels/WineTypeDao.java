/*
 * Binds WineType, whose only column is its key, to BaseDao with a Long key from idPk(0).
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table WINE_TYPE. */
public class WineTypeDao extends BaseDao<WineType, Long> {

    public static final String TABLENAME = "WINE_TYPE";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public WineTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, WineType.class);
    }
}
