/*
 * Describes the USER_CELLAR table for BaseDao with one property, Id at index 0 from idPk; the
 * constructor passes UserCellar.class up with the config and session.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table USER_CELLAR. */
public class UserCellarDao extends BaseDao<UserCellar, Long> {

    public static final String TABLENAME = "USER_CELLAR";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public UserCellarDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, UserCellar.class);
    }
}
