/*
 * Maps FollowingReview entities with a Long key and a single property, Id, at ordinal 0;
 * DaoSession instantiates it reflectively through the (DaoConfig, DaoSession) constructor.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table FOLLOWING_REVIEW. */
public class FollowingReviewDao extends BaseDao<FollowingReview, Long> {

    public static final String TABLENAME = "FOLLOWING_REVIEW";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public FollowingReviewDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, FollowingReview.class);
    }
}
