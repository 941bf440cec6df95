/*
 * Maps GrapeToCorrections rows to GRAPE_TO_CORRECTIONS. It declares an idPk id at ordinal 0 and
 * the two Long link columns grapeId and correctionsId at ordinals 1 and 2, named like the entity's
 * fields.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table GRAPE_TO_CORRECTIONS. */
public class GrapeToCorrectionsDao extends BaseDao<GrapeToCorrections, Long> {

    public static final String TABLENAME = "GRAPE_TO_CORRECTIONS";

    public static class Properties {
        public static final Property Id = idPk(0);
        public static final Property GrapeId = p(1, Long.class, "grapeId");
        public static final Property CorrectionsId = p(2, Long.class, "correctionsId");
    }

    public GrapeToCorrectionsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, GrapeToCorrections.class);
    }
}
