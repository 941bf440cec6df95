/*
 * Maps VintageTopListRanking onto VINTAGE_TOP_LIST_RANKING. Its only column is the key, made by
 * idPk(0), the same as in VintageRankingDao.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table VINTAGE_TOP_LIST_RANKING. */
public class VintageTopListRankingDao extends BaseDao<VintageTopListRanking, Long> {

    public static final String TABLENAME = "VINTAGE_TOP_LIST_RANKING";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public VintageTopListRankingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, VintageTopListRanking.class);
    }
}
