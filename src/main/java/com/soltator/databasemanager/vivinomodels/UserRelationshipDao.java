/*
 * Describes the USER_RELATIONSHIP table for BaseDao with id declared with pk at index 0 and three
 * Boolean properties at indexes 1 to 3, in UserRelationship's field order.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table USER_RELATIONSHIP. */
public class UserRelationshipDao extends BaseDao<UserRelationship, Long> {

    public static final String TABLENAME = "USER_RELATIONSHIP";

    public static class Properties {
        public static final Property Id = pk(0, Long.class, "id");
        /**
         * Typed Boolean.class, not boolean, to match the nullable wrapper fields of the entity.
         */
        public static final Property Is_followed_by_me = p(1, Boolean.class, "is_followed_by_me");
        public static final Property Follow_requested = p(2, Boolean.class, "follow_requested");
        public static final Property Ignored_my_follow_request = p(3, Boolean.class, "ignored_my_follow_request");
    }

    public UserRelationshipDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, UserRelationship.class);
    }
}
