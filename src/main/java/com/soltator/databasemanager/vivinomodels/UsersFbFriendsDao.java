/*
 * Describes the USERS_FB_FRIENDS table to BaseDao. Each Property gives a UsersFbFriends field's
 * position, type and column name. The constructor passes the entity class on, under a Long key.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import com.soltator.databasemanager.othermodels.RequestStatusType;
import com.soltator.databasemanager.othermodels.UserVisibility;

/** DAO of the table USERS_FB_FRIENDS. */
public class UsersFbFriendsDao extends BaseDao<UsersFbFriends, Long> {

    public static final String TABLENAME = "USERS_FB_FRIENDS";

    public static class Properties {
        /**
         * The key column is built with pk(). Indexes 2 and 4 carry the othermodels enum types, so
         * they must stay in step with the entity's fields.
         */
        public static final Property Id = pk(0, Long.class, "id");
        public static final Property Is_following = p(1, Boolean.class, "is_following");
        public static final Property Request_status = p(2, RequestStatusType.class, "request_status");
        public static final Property No_of_followers = p(3, Integer.class, "no_of_followers");
        public static final Property Visibility = p(4, UserVisibility.class, "visibility");
    }

    public UsersFbFriendsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, UsersFbFriends.class);
    }
}
