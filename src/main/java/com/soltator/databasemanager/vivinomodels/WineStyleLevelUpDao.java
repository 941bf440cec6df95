/*
 * Binds WineStyleLevelUp, a table holding nothing but its key, to BaseDao with a Long key declared
 * through idPk(0).
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table WINE_STYLE_LEVEL_UP. */
public class WineStyleLevelUpDao extends BaseDao<WineStyleLevelUp, Long> {

    public static final String TABLENAME = "WINE_STYLE_LEVEL_UP";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public WineStyleLevelUpDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, WineStyleLevelUp.class);
    }
}
