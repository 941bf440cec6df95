/*
 * Maps MatchPercentage rows to MATCH_PERCENTAGE, with vintageId at ordinal 0 in place of a
 * separate id. It also exposes a static createTable for that table.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table MATCH_PERCENTAGE. */
public class MatchPercentageDao extends BaseDao<MatchPercentage, Long> {

    public static final String TABLENAME = "MATCH_PERCENTAGE";

    public static class Properties {
        public static final Property VintageId = pk(0, Long.class, "vintageId");
        /**
         * Declared as int.class to match the primitive field, unlike the boxed types in the other
         * columns, so the entity never holds null for this value.
         */
        public static final Property MatchPercentage = p(1, int.class, "matchPercentage");
        public static final Property Status = p(2, MatchPercentage.Status.class, "status");
    }

    public MatchPercentageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, MatchPercentage.class);
    }

    /**
     * Forwards ifNotExists and MatchPercentageDao.class to the inherited three-argument
     * createTable.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, MatchPercentageDao.class);
    }
}
