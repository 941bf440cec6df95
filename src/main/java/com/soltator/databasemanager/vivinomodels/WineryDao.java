/*
 * Binds Winery to its table through BaseDao with a Long key and declares six columns, one of them
 * holding an Address object.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import com.soltator.databasemanager.othermodels.Address;

/** DAO of the table WINERY. */
public class WineryDao extends BaseDao<Winery, Long> {

    public static final String TABLENAME = "WINERY";

    public static class Properties {
        public static final Property Id = pk(0, Long.class, "id");
        public static final Property Name = p(1, String.class, "name");
        public static final Property Region_id = p(2, Long.class, "region_id");
        public static final Property Status = p(3, Integer.class, "status");
        public static final Property Twitter = p(4, String.class, "twitter");
        /**
         * Declared with the Address class from othermodels, the same type as the entity's address
         * field.
         */
        public static final Property Address = p(5, Address.class, "address");
    }

    public WineryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Winery.class);
    }
}
