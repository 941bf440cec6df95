/*
 * Maps VintageRanking onto VINTAGE_RANKING. Its one declared column is the key at index 0, built
 * with idPk(0) rather than pk() with an explicit type and name.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table VINTAGE_RANKING. */
public class VintageRankingDao extends BaseDao<VintageRanking, Long> {

    public static final String TABLENAME = "VINTAGE_RANKING";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public VintageRankingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, VintageRanking.class);
    }
}
