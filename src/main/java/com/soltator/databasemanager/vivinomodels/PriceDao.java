/*
 * Maps Price rows to PRICE with five columns at ordinals 0 to 4. Unlike MarketPriceDao and
 * MedianDao, the id comes from idPk; after it come the amount, bottle quantity, currency string
 * and location id.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table PRICE. */
public class PriceDao extends BaseDao<Price, Long> {

    public static final String TABLENAME = "PRICE";

    public static class Properties {
        public static final Property Id = idPk(0);
        public static final Property Amount = p(1, Float.class, "amount");
        public static final Property Bottle_quantity = p(2, Integer.class, "bottle_quantity");
        public static final Property Currency = p(3, String.class, "currency");
        public static final Property LocationId = p(4, Long.class, "locationId");
    }

    public PriceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Price.class);
    }
}
