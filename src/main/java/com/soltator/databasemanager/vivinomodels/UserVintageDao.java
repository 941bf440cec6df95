/*
 * Describes the USER_VINTAGE table for BaseDao with fifteen properties at indexes 0 to 14, in
 * UserVintage's field order, and passes UserVintage.class up from the constructor.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table USER_VINTAGE. */
public class UserVintageDao extends BaseDao<UserVintage, Long> {

    public static final String TABLENAME = "USER_VINTAGE";

    public static class Properties {
        /**
         * local_id is declared with pk at index 0 and id sits at index 1, the same split that
         * ReviewDao uses.
         */
        public static final Property Local_id = pk(0, Long.class, "local_id");
        public static final Property Id = p(1, Long.class, "id");
        public static final Property User_id = p(2, Long.class, "user_id");
        public static final Property Vintage_id = p(3, Long.class, "vintage_id");
        /**
         * Holds a REVIEW local_id, because UserVintage.setLocal_review copies that field and not
         * Review.id.
         */
        public static final Property Review_id = p(4, Long.class, "review_id");
        public static final Property Price_id = p(5, Long.class, "price_id");
        public static final Property Local_label_id = p(6, Long.class, "local_label_id");
        public static final Property Scan_location_id = p(7, Long.class, "scan_location_id");
        public static final Property Drinking_window_id = p(8, Long.class, "drinking_window_id");
        public static final Property Cellar_count = p(9, Integer.class, "cellar_count");
        public static final Property Personal_note = p(10, String.class, "personal_note");
        public static final Property Created_at = p(11, Long.class, "created_at");
        /**
         * Scanned_at, Wishlisted_at and Cellared_at have no accessors on UserVintage and are
         * reached through its public fields.
         */
        public static final Property Scanned_at = p(12, Long.class, "scanned_at");
        public static final Property Wishlisted_at = p(13, Long.class, "wishlisted_at");
        public static final Property Cellared_at = p(14, Long.class, "cellared_at");
    }

    public UserVintageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, UserVintage.class);
    }
}
