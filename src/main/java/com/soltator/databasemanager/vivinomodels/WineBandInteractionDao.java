/*
 * Maps WineBandInteraction onto WINE_BAND_INTERACTION, with a lone idPk(0) key. This DAO also
 * exposes a static table-creation entry point.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table WINE_BAND_INTERACTION. */
public class WineBandInteractionDao extends BaseDao<WineBandInteraction, Long> {

    public static final String TABLENAME = "WINE_BAND_INTERACTION";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public WineBandInteractionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, WineBandInteraction.class);
    }

    /**
     * Forwards to the inherited createTable and passes this DAO class, so the table is built from
     * this class.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, WineBandInteractionDao.class);
    }
}
