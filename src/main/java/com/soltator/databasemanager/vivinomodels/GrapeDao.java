/*
 * Maps Grape rows to the GRAPE table with three columns at ordinals 0 to 2, and adds a static
 * createTable entry point for that table.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table GRAPE. */
public class GrapeDao extends BaseDao<Grape, Long> {

    public static final String TABLENAME = "GRAPE";

    public static class Properties {
        public static final Property Id = pk(0, Long.class, "id");
        public static final Property Name = p(1, String.class, "name");
        public static final Property Wines_count = p(2, Integer.class, "wines_count");
    }

    public GrapeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Grape.class);
    }

    /**
     * Passes ifNotExists on unchanged, together with GrapeDao.class, to the inherited
     * three-argument overload; the extra argument also keeps this call from resolving to itself.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, GrapeDao.class);
    }
}
