/*
 * Maps FoodToWineStyle rows to the FOOD_TO_WINE_STYLE table. Its only declared column is the id at
 * ordinal 0, built by idPk, and the constructor passes the entity class to BaseDao.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table FOOD_TO_WINE_STYLE. */
public class FoodToWineStyleDao extends BaseDao<FoodToWineStyle, Long> {

    public static final String TABLENAME = "FOOD_TO_WINE_STYLE";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public FoodToWineStyleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, FoodToWineStyle.class);
    }
}
