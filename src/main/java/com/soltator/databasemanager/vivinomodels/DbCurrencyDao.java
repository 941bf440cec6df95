/*
 * Maps DbCurrency entities with a Long key and a single property, Id, at ordinal 0; DaoSession
 * instantiates it reflectively through the (DaoConfig, DaoSession) constructor.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table DB_CURRENCY. */
public class DbCurrencyDao extends BaseDao<DbCurrency, Long> {

    public static final String TABLENAME = "DB_CURRENCY";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public DbCurrencyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, DbCurrency.class);
    }
}
