package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class WineStyleRelatedDao extends BaseDao<WineStyleRelated, Long> {

    public static final String TABLENAME = "WINE_STYLE_RELATED";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public WineStyleRelatedDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, WineStyleRelated.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, WineStyleRelatedDao.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, WineStyleRelatedDao.class);
    }
}
