package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class StoryDao extends BaseDao<Story, Long> {

    public static final String TABLENAME = "STORY";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public StoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Story.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, StoryDao.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, StoryDao.class);
    }
}
