/*
 * Maps OtherFollowers rows to OTHER_FOLLOWERS with three columns at ordinals 0 to 2: the Long id
 * declared with pk, the Boolean is_follow, and request_status typed as RequestStatusType, which is
 * why that type is imported here.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import com.soltator.databasemanager.othermodels.RequestStatusType;

/** DAO of the table OTHER_FOLLOWERS. */
public class OtherFollowersDao extends BaseDao<OtherFollowers, Long> {

    public static final String TABLENAME = "OTHER_FOLLOWERS";

    public static class Properties {
        public static final Property Id = pk(0, Long.class, "id");
        public static final Property Is_follow = p(1, Boolean.class, "is_follow");
        public static final Property Request_status = p(2, RequestStatusType.class, "request_status");
    }

    public OtherFollowersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, OtherFollowers.class);
    }
}
