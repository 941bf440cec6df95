/*
 * Maps Corrections entities with a Long key, userVintageId, and seven columns; DaoSession
 * instantiates it reflectively through its (DaoConfig, DaoSession) constructor.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import com.soltator.databasemanager.othermodels.WineType;

/** DAO of the table CORRECTIONS. */
public class CorrectionsDao extends BaseDao<Corrections, Long> {

    public static final String TABLENAME = "CORRECTIONS";

    /**
     * Ordinals run 0 to 6 in column order, and each name string matches a Corrections field
     * exactly, underscores included. Wine_type_id is typed WineType, matching the entity field,
     * not a numeric id.
     */
    public static class Properties {
        public static final Property UserVintageId = pk(0, Long.class, "userVintageId");
        public static final Property Vintage_year = p(1, String.class, "vintage_year");
        public static final Property Wine_name = p(2, String.class, "wine_name");
        public static final Property Winery_name = p(3, String.class, "winery_name");
        public static final Property Region_name = p(4, String.class, "region_name");
        public static final Property Country = p(5, String.class, "country");
        public static final Property Wine_type_id = p(6, WineType.class, "wine_type_id");
    }

    public CorrectionsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Corrections.class);
    }
}
