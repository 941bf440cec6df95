/*
 * Maps LatestReview rows to LATEST_REVIEW with one declared column, the id from idPk at ordinal 0,
 * and gives BaseDao the LatestReview class.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table LATEST_REVIEW. */
public class LatestReviewDao extends BaseDao<LatestReview, Long> {

    public static final String TABLENAME = "LATEST_REVIEW";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public LatestReviewDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, LatestReview.class);
    }
}
