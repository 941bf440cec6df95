package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class ItemCountDao extends BaseDao<ItemCount, Long> {

    public static final String TABLENAME = "ITEM_COUNT";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public ItemCountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, ItemCount.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, ItemCountDao.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, ItemCountDao.class);
    }
}
