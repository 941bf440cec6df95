/*
 * Binds WineStatistics to its table through BaseDao with a Long key, and names the two columns as
 * greenDAO Property constants for building queries.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table WINE_STATISTICS. */
public class WineStatisticsDao extends BaseDao<WineStatistics, Long> {

    public static final String TABLENAME = "WINE_STATISTICS";

    /**
     * Queries use these constants for their conditions, for example Properties.Id.eq(value) inside
     * queryBuilder().where(...).
     */
    public static class Properties {
        public static final Property Id = pk(0, Long.class, "id");
        public static final Property Ratings_average = p(1, Float.class, "ratings_average");
    }

    public WineStatisticsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, WineStatistics.class);
    }
}
