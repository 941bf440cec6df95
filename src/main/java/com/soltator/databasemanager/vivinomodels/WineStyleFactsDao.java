/*
 * Binds WineStyleFacts, whose only column is its key, to its table through BaseDao, declaring that
 * key with idPk(0) and not the typed pk call.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table WINE_STYLE_FACTS. */
public class WineStyleFactsDao extends BaseDao<WineStyleFacts, Long> {

    public static final String TABLENAME = "WINE_STYLE_FACTS";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public WineStyleFactsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, WineStyleFacts.class);
    }
}
