/*
 * Describes the USER_STATISTICS table for BaseDao with id declared with pk at index 0 and four
 * Integer counters at indexes 1 to 4. The counters follow UserStatistics' field order, and the
 * constructor passes UserStatistics.class up.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table USER_STATISTICS. */
public class UserStatisticsDao extends BaseDao<UserStatistics, Long> {

    public static final String TABLENAME = "USER_STATISTICS";

    public static class Properties {
        /**
         * Long, matching the User.id value that User.getUserStatistics passes as the key.
         */
        public static final Property Id = pk(0, Long.class, "id");
        public static final Property Followers_count = p(1, Integer.class, "followers_count");
        public static final Property Followings_count = p(2, Integer.class, "followings_count");
        public static final Property Wishlist_count = p(3, Integer.class, "wishlist_count");
        public static final Property Ratings_count = p(4, Integer.class, "ratings_count");
    }

    public UserStatisticsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, UserStatistics.class);
    }
}
