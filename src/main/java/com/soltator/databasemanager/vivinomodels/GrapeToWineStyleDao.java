/*
 * Maps GrapeToWineStyle rows to the GRAPE_TO_WINE_STYLE table. It declares only the id column from
 * idPk at ordinal 0 and passes the config, session and entity class to BaseDao.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table GRAPE_TO_WINE_STYLE. */
public class GrapeToWineStyleDao extends BaseDao<GrapeToWineStyle, Long> {

    public static final String TABLENAME = "GRAPE_TO_WINE_STYLE";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public GrapeToWineStyleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, GrapeToWineStyle.class);
    }
}
