package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class VintageTopListRankingDao extends BaseDao<VintageTopListRanking, Long> {

    public static final String TABLENAME = "VINTAGE_TOP_LIST_RANKING";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public VintageTopListRankingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, VintageTopListRanking.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, VintageTopListRankingDao.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, VintageTopListRankingDao.class);
    }
}
