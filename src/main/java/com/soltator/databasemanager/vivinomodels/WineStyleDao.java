/*
 * Binds WineStyle to its table through BaseDao with a Long key; the four Property constants below
 * mirror the entity's four fields, in the same order.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table WINE_STYLE. */
public class WineStyleDao extends BaseDao<WineStyle, Long> {

    public static final String TABLENAME = "WINE_STYLE";

    /**
     * A change to a WineStyle field name or type needs the matching constant here changed too.
     */
    public static class Properties {
        public static final Property Id = pk(0, Long.class, "id");
        public static final Property Name = p(1, String.class, "name");
        public static final Property Varietal_name = p(2, String.class, "varietal_name");
        public static final Property Country = p(3, String.class, "country");
    }

    public WineStyleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, WineStyle.class);
    }
}
