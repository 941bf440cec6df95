package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class DbCurrencyDao extends BaseDao<DbCurrency, Long> {

    public static final String TABLENAME = "DB_CURRENCY";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public DbCurrencyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, DbCurrency.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, DbCurrencyDao.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, DbCurrencyDao.class);
    }
}
