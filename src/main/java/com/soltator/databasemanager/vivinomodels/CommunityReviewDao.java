package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class CommunityReviewDao extends BaseDao<CommunityReview, Long> {

    public static final String TABLENAME = "COMMUNITY_REVIEW";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public CommunityReviewDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, CommunityReview.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, CommunityReviewDao.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, CommunityReviewDao.class);
    }
}
