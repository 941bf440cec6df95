package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class HelpfulReviewDao extends BaseDao<HelpfulReview, Long> {

    public static final String TABLENAME = "HELPFUL_REVIEW";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public HelpfulReviewDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, HelpfulReview.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, HelpfulReviewDao.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, HelpfulReviewDao.class);
    }
}
