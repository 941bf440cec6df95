package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class CompetitionDao extends BaseDao<Competition, Long> {

    public static final String TABLENAME = "COMPETITION";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public CompetitionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Competition.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, CompetitionDao.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, CompetitionDao.class);
    }
}
