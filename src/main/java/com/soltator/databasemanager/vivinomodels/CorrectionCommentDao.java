package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class CorrectionCommentDao extends BaseDao<CorrectionComment, Long> {

    public static final String TABLENAME = "CORRECTION_COMMENT";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public CorrectionCommentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, CorrectionComment.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, CorrectionCommentDao.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, CorrectionCommentDao.class);
    }
}
