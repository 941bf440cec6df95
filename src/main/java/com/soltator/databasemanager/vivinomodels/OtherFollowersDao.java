package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class OtherFollowersDao extends BaseDao<OtherFollowers, Long> {

    public static final String TABLENAME = "OTHER_FOLLOWERS";

    public static class Properties {
        public static final Property Id = pk(0, Long.class, "id");
        public static final Property Is_follow = p(1, Boolean.class, "is_follow");
        public static final Property Request_status = p(2, String.class, "request_status");
    }

    public OtherFollowersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, OtherFollowers.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, OtherFollowersDao.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, OtherFollowersDao.class);
    }
}
