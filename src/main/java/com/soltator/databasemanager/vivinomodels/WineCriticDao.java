package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class WineCriticDao extends BaseDao<WineCritic, Long> {

    public static final String TABLENAME = "WINE_CRITIC";

    public static class Properties {
        public static final Property Id = pk(0, Long.class, "id");
        public static final Property Image_id = p(1, String.class, "image_id");
    }

    public WineCriticDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, WineCritic.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, WineCriticDao.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, WineCriticDao.class);
    }
}
