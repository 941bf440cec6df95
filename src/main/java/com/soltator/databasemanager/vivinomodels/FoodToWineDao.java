/*
 * Maps FoodToWine rows to the FOOD_TO_WINE table. The id at ordinal 0 is built by idPk, and two
 * Long columns at ordinals 1 and 2 hold a food id and a wine id.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table FOOD_TO_WINE. */
public class FoodToWineDao extends BaseDao<FoodToWine, Long> {

    public static final String TABLENAME = "FOOD_TO_WINE";

    public static class Properties {
        public static final Property Id = idPk(0);
        public static final Property FoodId = p(1, Long.class, "foodId");
        public static final Property WineId = p(2, Long.class, "wineId");
    }

    public FoodToWineDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, FoodToWine.class);
    }
}
