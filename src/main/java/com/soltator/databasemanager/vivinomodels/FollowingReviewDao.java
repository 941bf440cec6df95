package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class FollowingReviewDao extends BaseDao<FollowingReview, Long> {

    public static final String TABLENAME = "FOLLOWING_REVIEW";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public FollowingReviewDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, FollowingReview.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, FollowingReviewDao.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, FollowingReviewDao.class);
    }
}
