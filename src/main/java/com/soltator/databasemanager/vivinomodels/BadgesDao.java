/*
 * Maps BADGES with a single column, the database-numbered _id from idPk; after each insert BaseDao
 * writes the new row id into the entity's id field.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table BADGES. */
public class BadgesDao extends BaseDao<Badges, Long> {

    public static final String TABLENAME = "BADGES";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public BadgesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Badges.class);
    }
}
