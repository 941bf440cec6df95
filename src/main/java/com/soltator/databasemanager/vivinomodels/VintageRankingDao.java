package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class VintageRankingDao extends BaseDao<VintageRanking, Long> {

    public static final String TABLENAME = "VINTAGE_RANKING";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public VintageRankingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, VintageRanking.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, VintageRankingDao.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, VintageRankingDao.class);
    }
}
