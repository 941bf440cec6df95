/*
 * Maps DrinkingWindow entities with a Long key and three columns; DaoSession instantiates it
 * reflectively through its (DaoConfig, DaoSession) constructor.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table DRINKING_WINDOW. */
public class DrinkingWindowDao extends BaseDao<DrinkingWindow, Long> {

    public static final String TABLENAME = "DRINKING_WINDOW";

    /**
     * Ordinals 0 to 2 follow column order, and the name strings match DrinkingWindow's fields id,
     * start_year and end_year exactly.
     */
    public static class Properties {
        public static final Property Id = pk(0, Long.class, "id");
        public static final Property Start_year = p(1, Integer.class, "start_year");
        public static final Property End_year = p(2, Integer.class, "end_year");
    }

    public DrinkingWindowDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, DrinkingWindow.class);
    }
}
