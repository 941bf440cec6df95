/*
 * Maps HelpfulReview rows to the HELPFUL_REVIEW table. The id from idPk at ordinal 0 is the only
 * column declared, and the constructor passes the entity class to BaseDao.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table HELPFUL_REVIEW. */
public class HelpfulReviewDao extends BaseDao<HelpfulReview, Long> {

    public static final String TABLENAME = "HELPFUL_REVIEW";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public HelpfulReviewDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, HelpfulReview.class);
    }
}
