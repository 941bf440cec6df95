/*
 * Maps MarketPrice rows to MARKET_PRICE with a Long id declared with pk at ordinal 0, a Float
 * amount at 1 and a String type at 2; MedianDao declares the same three columns.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table MARKET_PRICE. */
public class MarketPriceDao extends BaseDao<MarketPrice, Long> {

    public static final String TABLENAME = "MARKET_PRICE";

    public static class Properties {
        public static final Property Id = pk(0, Long.class, "id");
        public static final Property Amount = p(1, Float.class, "amount");
        public static final Property Type = p(2, String.class, "type");
    }

    public MarketPriceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, MarketPrice.class);
    }
}
