/*
 * Maps PriceAvailability rows to PRICE_AVAILABILITY. vintageId is declared with pk at ordinal 0,
 * the two Long link columns sit at 1 and 2, and currency is at 3.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import java.util.Currency;

/** DAO of the table PRICE_AVAILABILITY. */
public class PriceAvailabilityDao extends BaseDao<PriceAvailability, Long> {

    public static final String TABLENAME = "PRICE_AVAILABILITY";

    public static class Properties {
        public static final Property VintageId = pk(0, Long.class, "vintageId");
        public static final Property Market_price_id = p(1, Long.class, "market_price_id");
        public static final Property Median_id = p(2, Long.class, "median_id");
        /**
         * Declared with Currency.class to match the entity field, so this column's Java type
         * differs from the String currency column in PriceDao.
         */
        public static final Property Currency = p(3, Currency.class, "currency");
    }

    public PriceAvailabilityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, PriceAvailability.class);
    }
}
