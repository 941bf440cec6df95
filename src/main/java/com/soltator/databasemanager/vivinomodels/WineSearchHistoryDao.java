/*
 * Describes the WINE_SEARCH_HISTORY table to BaseDao under a Long key, with an idPk key and one
 * text column.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table WINE_SEARCH_HISTORY. */
public class WineSearchHistoryDao extends BaseDao<WineSearchHistory, Long> {

    public static final String TABLENAME = "WINE_SEARCH_HISTORY";

    public static class Properties {
        /**
         * The key comes from idPk(0); the text column follows at index 1.
         */
        public static final Property Id = idPk(0);
        public static final Property Text = p(1, String.class, "text");
    }

    public WineSearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, WineSearchHistory.class);
    }
}
