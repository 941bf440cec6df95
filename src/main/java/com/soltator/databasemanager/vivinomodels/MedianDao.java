/*
 * Maps Median rows to MEDIAN with a Long id declared with pk at ordinal 0, then a Float amount and
 * a String type at ordinals 1 and 2.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table MEDIAN. */
public class MedianDao extends BaseDao<Median, Long> {

    public static final String TABLENAME = "MEDIAN";

    public static class Properties {
        public static final Property Id = pk(0, Long.class, "id");
        public static final Property Amount = p(1, Float.class, "amount");
        public static final Property Type = p(2, String.class, "type");
    }

    public MedianDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Median.class);
    }
}
