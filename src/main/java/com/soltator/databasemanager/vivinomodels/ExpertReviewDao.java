package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class ExpertReviewDao extends BaseDao<ExpertReview, Long> {

    public static final String TABLENAME = "EXPERT_REVIEW";

    public static class Properties {
        public static final Property Id = idPk(0);
        public static final Property ExpertId = p(1, Long.class, "expertId");
        public static final Property VintageId = p(2, Long.class, "vintageId");
        public static final Property Points = p(3, Integer.class, "points");
    }

    public ExpertReviewDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, ExpertReview.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, ExpertReviewDao.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, ExpertReviewDao.class);
    }
}
