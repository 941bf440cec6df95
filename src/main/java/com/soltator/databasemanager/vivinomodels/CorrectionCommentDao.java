/*
 * Maps CorrectionComment entities with a Long key and a single property, Id, at ordinal 0;
 * DaoSession builds it by reflection through the (DaoConfig, DaoSession) constructor.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table CORRECTION_COMMENT. */
public class CorrectionCommentDao extends BaseDao<CorrectionComment, Long> {

    public static final String TABLENAME = "CORRECTION_COMMENT";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public CorrectionCommentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, CorrectionComment.class);
    }
}
