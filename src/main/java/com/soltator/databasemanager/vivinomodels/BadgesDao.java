package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class BadgesDao extends BaseDao<Badges, Long> {

    public static final String TABLENAME = "BADGES";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public BadgesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Badges.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, BadgesDao.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, BadgesDao.class);
    }
}
