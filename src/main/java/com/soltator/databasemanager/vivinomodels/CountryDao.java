/*
 * Maps Country entities keyed by the String code rather than a Long, with four columns.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table COUNTRY. */
public class CountryDao extends BaseDao<Country, String> {

    public static final String TABLENAME = "COUNTRY";

    /**
     * Largest_region_id at ordinal 3 holds the key that Country.getLargestRegion passes to load
     * for a Region; the name strings match Country's fields.
     */
    public static class Properties {
        public static final Property Code = pk(0, String.class, "code");
        public static final Property Name = p(1, String.class, "name");
        public static final Property Wines_count = p(2, Integer.class, "wines_count");
        public static final Property Largest_region_id = p(3, Long.class, "largest_region_id");
    }

    /**
     * DaoSession instantiates this through the (DaoConfig, DaoSession) constructor.
     */
    public CountryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Country.class);
    }
}
