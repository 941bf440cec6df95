/*
 * Lists ACTIVITY_STATISTICS's three columns for BaseDao: id is the primary key that rows arrive
 * with, and both counts are Integer, so a NULL count reads back as null rather than 0.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table ACTIVITY_STATISTICS. */
public class ActivityStatisticsDao extends BaseDao<ActivityStatistics, Long> {

    public static final String TABLENAME = "ACTIVITY_STATISTICS";

    public static class Properties {
        public static final Property Id = pk(0, Long.class, "id");
        public static final Property Comments_count = p(1, Integer.class, "comments_count");
        public static final Property Likes_count = p(2, Integer.class, "likes_count");
    }

    public ActivityStatisticsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, ActivityStatistics.class);
    }
}
