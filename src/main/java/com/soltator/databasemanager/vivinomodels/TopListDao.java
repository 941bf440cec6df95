/*
 * Describes the TOP_LIST table for BaseDao with one property, Id at index 0 from idPk; the
 * constructor passes TopList.class up with the config and session.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table TOP_LIST. */
public class TopListDao extends BaseDao<TopList, Long> {

    public static final String TABLENAME = "TOP_LIST";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public TopListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, TopList.class);
    }
}
