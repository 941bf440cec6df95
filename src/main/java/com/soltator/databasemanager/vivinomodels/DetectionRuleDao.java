package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class DetectionRuleDao extends BaseDao<DetectionRule, Long> {

    public static final String TABLENAME = "DETECTION_RULE";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public DetectionRuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, DetectionRule.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, DetectionRuleDao.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, DetectionRuleDao.class);
    }
}
