/*
 * Binds WineStyleLevel to its table through BaseDao: the key comes from idPk(0), followed by the
 * name and a threshold count.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table WINE_STYLE_LEVEL. */
public class WineStyleLevelDao extends BaseDao<WineStyleLevel, Long> {

    public static final String TABLENAME = "WINE_STYLE_LEVEL";

    public static class Properties {
        public static final Property Id = idPk(0);
        public static final Property Name = p(1, String.class, "name");
        /**
         * Declared as primitive int to match the entity's int field, unlike the boxed types used
         * for the other columns.
         */
        public static final Property Thresholds_ratings_count = p(2, int.class, "thresholds_ratings_count");
    }

    public WineStyleLevelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, WineStyleLevel.class);
    }
}
