/*
 * Maps ExpertReview entities with a Long key and four columns; DaoSession instantiates it
 * reflectively through its (DaoConfig, DaoSession) constructor.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table EXPERT_REVIEW. */
public class ExpertReviewDao extends BaseDao<ExpertReview, Long> {

    public static final String TABLENAME = "EXPERT_REVIEW";

    /**
     * Ordinals 0 to 3 follow column order; the name strings given to p match ExpertReview's fields
     * expertId, vintageId and points exactly.
     */
    public static class Properties {
        public static final Property Id = idPk(0);
        public static final Property ExpertId = p(1, Long.class, "expertId");
        public static final Property VintageId = p(2, Long.class, "vintageId");
        public static final Property Points = p(3, Integer.class, "points");
    }

    public ExpertReviewDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, ExpertReview.class);
    }
}
