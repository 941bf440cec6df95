package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class WineRankingDao extends BaseDao<WineRanking, Long> {

    public static final String TABLENAME = "WINE_RANKING";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public WineRankingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, WineRanking.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, WineRankingDao.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, WineRankingDao.class);
    }
}
