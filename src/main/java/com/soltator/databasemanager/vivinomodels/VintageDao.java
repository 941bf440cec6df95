/*
 * Describes the VINTAGE table to BaseDao under a Long key. The six columns follow Vintage's field
 * order.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table VINTAGE. */
public class VintageDao extends BaseDao<Vintage, Long> {

    public static final String TABLENAME = "VINTAGE";

    public static class Properties {
        public static final Property Id = pk(0, Long.class, "id");
        public static final Property Wine_id = p(1, Long.class, "wine_id");
        public static final Property Name = p(2, String.class, "name");
        public static final Property Year = p(3, String.class, "year");
        /**
         * This column is typed String, the same as the WineImage key that Vintage.getWineImage()
         * resolves it against.
         */
        public static final Property Image_id = p(4, String.class, "image_id");
        public static final Property Winemaker = p(5, String.class, "winemaker");
    }

    public VintageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Vintage.class);
    }
}
