/*
 * Maps LightWinery rows to LIGHT_WINERY with four columns at ordinals 0 to 3: the Long id declared
 * with pk, then the name, region and country strings, in the same order as the entity's fields.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table LIGHT_WINERY. */
public class LightWineryDao extends BaseDao<LightWinery, Long> {

    public static final String TABLENAME = "LIGHT_WINERY";

    public static class Properties {
        public static final Property Id = pk(0, Long.class, "id");
        public static final Property Name = p(1, String.class, "name");
        public static final Property Region = p(2, String.class, "region");
        public static final Property Country = p(3, String.class, "country");
    }

    public LightWineryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, LightWinery.class);
    }
}
