/*
 * Maps ExpertReviewer entities with a Long key and two columns, id and initials; DaoSession builds
 * it by reflection through its (DaoConfig, DaoSession) constructor.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table EXPERT_REVIEWER. */
public class ExpertReviewerDao extends BaseDao<ExpertReviewer, Long> {

    public static final String TABLENAME = "EXPERT_REVIEWER";

    /**
     * Ordinals follow column order, and the name strings match ExpertReviewer's fields exactly.
     */
    public static class Properties {
        public static final Property Id = pk(0, Long.class, "id");
        public static final Property Initials = p(1, String.class, "initials");
    }

    public ExpertReviewerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, ExpertReviewer.class);
    }
}
