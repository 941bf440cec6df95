/*
 * Binds WineryStatistics to its table through BaseDao, with a Long key and a boxed Integer wine
 * count.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table WINERY_STATISTICS. */
public class WineryStatisticsDao extends BaseDao<WineryStatistics, Long> {

    public static final String TABLENAME = "WINERY_STATISTICS";

    public static class Properties {
        public static final Property Id = pk(0, Long.class, "id");
        public static final Property Wines_count = p(1, Integer.class, "wines_count");
    }

    public WineryStatisticsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, WineryStatistics.class);
    }
}
