/*
 * Describes the REVIEW table for BaseDao with ten properties at indexes 0 to 9, in Review's field
 * order; the constructor passes Review.class up with the config and session.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table REVIEW. */
public class ReviewDao extends BaseDao<Review, Long> {

    public static final String TABLENAME = "REVIEW";

    public static class Properties {
        /**
         * local_id comes first and is declared with pk, while id is an ordinary column at index 1,
         * so the two keys stay separate.
         */
        public static final Property Local_id = pk(0, Long.class, "local_id");
        public static final Property Id = p(1, Long.class, "id");
        /**
         * Property names follow the Java field names, so this is vintageId, not the vintage_id key
         * that Gson uses.
         */
        public static final Property VintageId = p(2, Long.class, "vintageId");
        public static final Property UserId = p(3, Long.class, "userId");
        public static final Property User_vintage_id = p(4, Long.class, "user_vintage_id");
        public static final Property ActivityId = p(5, Long.class, "activityId");
        public static final Property Rating = p(6, Float.class, "rating");
        public static final Property Note = p(7, String.class, "note");
        public static final Property Language = p(8, String.class, "language");
        public static final Property Created_at = p(9, Long.class, "created_at");
    }

    public ReviewDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Review.class);
    }
}
