/*
 * Describes the WINE_CRITIC table to BaseDao under a Long key, with three columns in WineCritic's
 * field order.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table WINE_CRITIC. */
public class WineCriticDao extends BaseDao<WineCritic, Long> {

    public static final String TABLENAME = "WINE_CRITIC";

    public static class Properties {
        public static final Property Id = pk(0, Long.class, "id");
        public static final Property Image_id = p(1, String.class, "image_id");
        public static final Property Name = p(2, String.class, "name");
    }

    public WineCriticDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, WineCritic.class);
    }
}
