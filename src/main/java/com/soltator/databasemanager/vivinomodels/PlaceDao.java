/*
 * Maps Place rows to PLACE. It declares local_id at ordinal 0 with pk instead of an id column,
 * then the name at ordinal 1.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table PLACE. */
public class PlaceDao extends BaseDao<Place, Long> {

    public static final String TABLENAME = "PLACE";

    public static class Properties {
        public static final Property Local_id = pk(0, Long.class, "local_id");
        public static final Property Name = p(1, String.class, "name");
    }

    public PlaceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Place.class);
    }
}
