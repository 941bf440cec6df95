package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class RankingDao extends BaseDao<Ranking, Long> {

    public static final String TABLENAME = "RANKING";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public RankingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Ranking.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, RankingDao.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, RankingDao.class);
    }
}
