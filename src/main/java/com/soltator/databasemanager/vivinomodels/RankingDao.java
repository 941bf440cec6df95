/*
 * Describes the RANKING table for BaseDao. Properties lists id, rank and total at indexes 0 to 2,
 * and the constructor passes Ranking.class up with the config and session.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table RANKING. */
public class RankingDao extends BaseDao<Ranking, Long> {

    public static final String TABLENAME = "RANKING";

    public static class Properties {
        public static final Property Id = idPk(0);
        public static final Property Rank = p(1, Integer.class, "rank");
        public static final Property Total = p(2, Integer.class, "total");
    }

    public RankingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Ranking.class);
    }
}
