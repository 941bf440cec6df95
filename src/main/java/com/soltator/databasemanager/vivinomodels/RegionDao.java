/*
 * Describes the REGION table for BaseDao and exposes a static createTable, which forwards to the
 * inherited three-argument createTable with RegionDao.class.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table REGION. */
public class RegionDao extends BaseDao<Region, Long> {

    public static final String TABLENAME = "REGION";

    public static class Properties {
        /**
         * Id is spelled out with pk and an explicit Long type rather than idPk; indexes 0 to 3
         * follow Region's field order.
         */
        public static final Property Id = pk(0, Long.class, "id");
        public static final Property Name = p(1, String.class, "name");
        public static final Property Country = p(2, String.class, "country");
        public static final Property Parent_id = p(3, Long.class, "parent_id");
    }

    public RegionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Region.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, RegionDao.class);
    }
}
