/*
 * Maps Food rows to the FOOD table: Properties declares the id and name columns as greenDAO
 * Property objects, and the constructor hands the Food class to BaseDao.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table FOOD. */
public class FoodDao extends BaseDao<Food, Long> {

    public static final String TABLENAME = "FOOD";

    public static class Properties {
        public static final Property Id = pk(0, Long.class, "id");
        public static final Property Name = p(1, String.class, "name");
    }

    public FoodDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Food.class);
    }
}
