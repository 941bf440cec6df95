/*
 * Maps WineRanking onto WINE_RANKING, with idPk(0) as its only column and a Long key.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table WINE_RANKING. */
public class WineRankingDao extends BaseDao<WineRanking, Long> {

    public static final String TABLENAME = "WINE_RANKING";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public WineRankingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, WineRanking.class);
    }
}
