package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class GrapeToWineStyleDao extends BaseDao<GrapeToWineStyle, Long> {

    public static final String TABLENAME = "GRAPE_TO_WINE_STYLE";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public GrapeToWineStyleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, GrapeToWineStyle.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, GrapeToWineStyleDao.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, GrapeToWineStyleDao.class);
    }
}
