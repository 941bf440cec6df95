/*
 * Maps CommunityReview entities with a Long key and declares a single property, Id, at ordinal 0;
 * DaoSession instantiates it reflectively through the (DaoConfig, DaoSession) constructor.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table COMMUNITY_REVIEW. */
public class CommunityReviewDao extends BaseDao<CommunityReview, Long> {

    public static final String TABLENAME = "COMMUNITY_REVIEW";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public CommunityReviewDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, CommunityReview.class);
    }
}
