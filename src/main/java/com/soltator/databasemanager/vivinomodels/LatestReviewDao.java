package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class LatestReviewDao extends BaseDao<LatestReview, Long> {

    public static final String TABLENAME = "LATEST_REVIEW";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public LatestReviewDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, LatestReview.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, LatestReviewDao.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, LatestReviewDao.class);
    }
}
