/*
 * Describes the USER_PRICE_RANGE table for BaseDao with one property, Id at index 0 from idPk; the
 * constructor passes UserPriceRange.class up with the config and session.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table USER_PRICE_RANGE. */
public class UserPriceRangeDao extends BaseDao<UserPriceRange, Long> {

    public static final String TABLENAME = "USER_PRICE_RANGE";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public UserPriceRangeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, UserPriceRange.class);
    }
}
