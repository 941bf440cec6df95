/*
 * Maps GrapeToWine rows to GRAPE_TO_WINE with an idPk id at ordinal 0 and the Long link columns
 * grapeId and wineId at ordinals 1 and 2, named like the entity fields.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table GRAPE_TO_WINE. */
public class GrapeToWineDao extends BaseDao<GrapeToWine, Long> {

    public static final String TABLENAME = "GRAPE_TO_WINE";

    public static class Properties {
        public static final Property Id = idPk(0);
        public static final Property GrapeId = p(1, Long.class, "grapeId");
        public static final Property WineId = p(2, Long.class, "wineId");
    }

    public GrapeToWineDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, GrapeToWine.class);
    }
}
