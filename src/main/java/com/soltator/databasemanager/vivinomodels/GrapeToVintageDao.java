/*
 * Maps GrapeToVintage rows to GRAPE_TO_VINTAGE with an idPk id at ordinal 0 and the Long columns
 * grapeId and vintageId at ordinals 1 and 2; the constructor gives BaseDao the entity class.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table GRAPE_TO_VINTAGE. */
public class GrapeToVintageDao extends BaseDao<GrapeToVintage, Long> {

    public static final String TABLENAME = "GRAPE_TO_VINTAGE";

    public static class Properties {
        public static final Property Id = idPk(0);
        public static final Property GrapeId = p(1, Long.class, "grapeId");
        public static final Property VintageId = p(2, Long.class, "vintageId");
    }

    public GrapeToVintageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, GrapeToVintage.class);
    }
}
