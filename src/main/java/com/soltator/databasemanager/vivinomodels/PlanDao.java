package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class PlanDao extends BaseDao<Plan, Long> {

    public static final String TABLENAME = "PLAN";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public PlanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Plan.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, PlanDao.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, PlanDao.class);
    }
}
