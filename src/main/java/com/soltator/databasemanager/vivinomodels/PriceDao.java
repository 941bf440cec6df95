package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class PriceDao extends BaseDao<Price, Long> {

    public static final String TABLENAME = "PRICE";

    public static class Properties {
        public static final Property Id = idPk(0);
        public static final Property Amount = p(1, Float.class, "amount");
        public static final Property Bottle_quantity = p(2, Integer.class, "bottle_quantity");
        public static final Property Currency = p(3, String.class, "currency");
        public static final Property LocationId = p(4, Long.class, "locationId");
    }

    public PriceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Price.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, PriceDao.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, PriceDao.class);
    }
}
