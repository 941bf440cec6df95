/*
 * Maps CART_ITEM, whose only column is the _id key from idPk; with ifNotExists true, createTable
 * adds IF NOT EXISTS, so calling it when the table already exists leaves that table untouched.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table CART_ITEM. */
public class CartItemDao extends BaseDao<CartItem, Long> {

    public static final String TABLENAME = "CART_ITEM";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public CartItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, CartItem.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, CartItemDao.class);
    }
}
