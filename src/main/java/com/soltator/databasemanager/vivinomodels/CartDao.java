/*
 * Maps CART with only the _id key from idPk; createTable with ifNotExists false runs CREATE TABLE
 * "CART" ("_id" INTEGER PRIMARY KEY AUTOINCREMENT); and each insert writes the new id back into
 * Cart.id.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table CART. */
public class CartDao extends BaseDao<Cart, Long> {

    public static final String TABLENAME = "CART";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public CartDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Cart.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, CartDao.class);
    }
}
