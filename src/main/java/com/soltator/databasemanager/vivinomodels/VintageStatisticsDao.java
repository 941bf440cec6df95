/*
 * Describes the VINTAGE_STATISTICS table to BaseDao under a Long key, with four columns in
 * VintageStatistics' field order.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table VINTAGE_STATISTICS. */
public class VintageStatisticsDao extends BaseDao<VintageStatistics, Long> {

    public static final String TABLENAME = "VINTAGE_STATISTICS";

    public static class Properties {
        public static final Property Id = pk(0, Long.class, "id");
        public static final Property Ratings_average = p(1, Float.class, "ratings_average");
        public static final Property Ratings_count = p(2, Integer.class, "ratings_count");
        /**
         * Declared with the StatisticsStatus type, which must stay the same as the entity field's
         * type.
         */
        public static final Property Status = p(3, StatisticsStatus.class, "status");
    }

    public VintageStatisticsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, VintageStatistics.class);
    }
}
