/*
 * Describes the WINE table to BaseDao under a Long key. Its seven columns are in Wine's field
 * order. The foreign ids at indexes 2 to 4 are the ones Wine hands to one().
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import com.soltator.databasemanager.othermodels.WineType;

/** DAO of the table WINE. */
public class WineDao extends BaseDao<Wine, Long> {

    public static final String TABLENAME = "WINE";

    public static class Properties {
        public static final Property Id = pk(0, Long.class, "id");
        public static final Property Name = p(1, String.class, "name");
        public static final Property Winery_id = p(2, Long.class, "winery_id");
        public static final Property Region_id = p(3, Long.class, "region_id");
        public static final Property Style_id = p(4, Long.class, "style_id");
        /**
         * Typed WineType to match Wine.type_id, not Long like the other id columns.
         */
        public static final Property Type_id = p(5, WineType.class, "type_id");
        public static final Property Vintage_type = p(6, Integer.class, "vintage_type");
    }

    public WineDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Wine.class);
    }
}
